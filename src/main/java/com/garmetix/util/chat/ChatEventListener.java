package com.garmetix.util.chat;

/**
 * Receives the chat server's answers and errors; the active chat or ticket screen registers itself
 * as Garmetix.chat.
 */
public interface ChatEventListener {

    /**
     * ChatNetwork always calls this on the main thread, so views may be touched directly.
     */
    void onServerResponse(ChatEvent event);

    /**
     * Gets "401" when the server refused the token, just before ChatNetwork signs in again.
     */
    void onError(String error);
}
