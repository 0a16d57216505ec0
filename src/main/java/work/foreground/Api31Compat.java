/*
 * Calls the three-argument startForeground, which takes a service type. If the system refuses with
 * ForegroundServiceStartNotAllowedException, it logs a warning instead of throwing.
 * StartForegroundRunnable uses it only when SDK_INT is at least 31, the level that added that
 * exception. Other exceptions still propagate.
 */
package work.foreground;

import logging.Logger;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

public abstract class Api31Compat {

    public static void startForeground(final Service service, final int startId, final Notification notification, final int foregroundServiceType) {
        try {
            // Handle ForegroundServiceStartNotAllowedException
            service.startForeground(startId, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            Logger logger = Logger.get();
            String TAG = SystemForegroundService.f;
            // Level 5 matches Log.WARN, so the warning is written only when the logger allows
            // warnings.
            if (logger.level <= 5) Log.w(TAG, "Unable to start foreground service", e);
        }
    }
}
