package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background sender of support tickets that the ticket screen's "sending" item starts while a
 * ticket is in SENDING, and stops otherwise. Nothing in the app leaves a ticket waiting to be sent
 * (tickets are stored once sent), so it holds no work of its own.
 */
public class SendingEmailService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
