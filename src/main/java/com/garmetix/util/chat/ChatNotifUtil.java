package com.garmetix.util.chat;

import android.content.Context;
import android.media.MediaPlayer;

import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VChatList;
import com.garmetix.view.VChatMain;

/**
 * The sound for an incoming chat message: the open chat screen's own sound (the conversation's
 * or the chat list's), or the new-message sound when no chat screen is open.
 */
public class ChatNotifUtil {

    /**
     * The open chat screen's player is reused and never released here, because that screen owns
     * it. Only without one is a player of its own made.
     */
    public static void playNotifSound(Context context) {
        MediaPlayer player = null;
        if (Garmetix.chat instanceof VChatMain)
            player = ((VChatMain) Garmetix.chat).player;
        else if (Garmetix.chat instanceof VChatList)
            player = ((VChatList) Garmetix.chat).player;
        if (player != null) {
            player.start();
            return;
        }
        // create returns null when the sound cannot be prepared, and then nothing plays.
        MediaPlayer own = MediaPlayer.create(context, R.raw.newmessage);
        if (own != null) {
            // Each fallback player releases itself once it finishes, so repeated messages do not
            // pile up players.
            own.setOnCompletionListener(MediaPlayer::release);
            own.start();
        }
    }
}
