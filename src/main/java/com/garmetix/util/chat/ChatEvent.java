package com.garmetix.util.chat;

/**
 * One answer of the chat server: the request type it answers and its JSON body.
 */
public class ChatEvent {

    private final ChatUrlTypes type;
    private final String body;

    /**
     * For a message the user sent, the type is NEWMESSAGE, not the send type; ChatNetwork swaps
     * it.
     */
    public ChatEvent(ChatUrlTypes type, String body) {
        this.type = type;
        this.body = body;
    }

    public ChatUrlTypes getType() {
        return type;
    }

    public String getBody() {
        return body;
    }
}
