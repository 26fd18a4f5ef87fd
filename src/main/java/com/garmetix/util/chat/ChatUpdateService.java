/*
 * Starts the shared chat connection when the service is started and posts a single new-message
 * notification that opens the chat list. When a chat event reaches it, new messages and new
 * conversations raise that notification and every other event type is ignored.
 */
package com.garmetix.util.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.garmetix.view.ApiModelHelper;
import com.garmetix.view.R;
import com.garmetix.view.VChatList;
import com.garmetix.view.VHome;

/**
 * Keeps the chat connection open while the app runs without a chat screen, so that new messages
 * are stored as they arrive, and announces them with notification 19 (which the chat list clears).
 */
public class ChatUpdateService extends Service implements ChatEventListener {

    public static final int NOTIFICATION_ID = 19;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ChatNetwork network = ChatNetwork.getInstance(this);
        // Connects only when there is no socket or it is not connected, so a repeated start does
        // not open a second connection.
        if (ChatNetwork.socket == null || !network.isSocketConnect)
            network.initWebSocketServers();
        // START_STICKY has the system recreate the service after killing it, calling this again
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onServerResponse(ChatEvent event) {
        // Answers to the app's own requests, such as conversation lists or sent messages, raise no
        // notification.
        if (event.getType() != ChatUrlTypes.NEWMESSAGE && event.getType() != ChatUrlTypes.NEWCONVERSATION)
            return;
        NotificationManager manager = (NotificationManager) ApiModelHelper.getSystemService(this, NotificationManager.class);
        // FLAG_UPDATE_CURRENT with request code 0 keeps one reused pending intent; FLAG_IMMUTABLE
        // is required from Android 12 on.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, VChatList.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id replaces an earlier notification instead of stacking another one per
        // message.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, VHome.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.chat))
                .setContentText(getString(R.string.chat_new_message))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Errors raise no notification.
     */
    @Override
    public void onError(String error) {
    }
}
