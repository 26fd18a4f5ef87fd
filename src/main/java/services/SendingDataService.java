package services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garmetix.exeptions.OutBoxisEmpty;
import com.garmetix.exeptions.ServerException;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.view.R;
import com.garmetix.view.VOutBoxSending;

/**
 * Sends the waiting outbox in the background: each start runs one send pass
 * (SyncManager.sync(), the rows in SENDING or RESENDING, in PRIORITY_SEND order) on its own
 * thread, then the service stops. A failed pass is kept as an unread notification in the error
 * list, as the outbox screen does; without a network nothing is tried and the rows keep waiting.
 */
public class SendingDataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        // Sending runs off the main thread and holds only the application context.
        new Thread(() -> {
            try {
                if (VOutBoxSending.isNetworkAvailable(context)) {
                    SyncManager.sync();
                }
            } catch (OutBoxisEmpty empty) {
                // nothing was waiting
            } catch (Exception e) {
                // The failure is recorded, and the rows keep their status for a later pass.
                SyncManager.setNotifacationLog(context, context.getResources().getString(R.string.error_on_send_data),
                        ServerException.getExceptionMessage(e, context), 0, "");
            } finally {
                // Stops only if no later start arrived while this pass ran.
                stopSelf(startId);
            }
        }).start();
        // Not recreated if killed. Rows stay queued until the next start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
