/*
 * Runnable that puts a SystemForegroundService into the foreground with the given id, notification
 * and service type. It picks the call by platform level.
 */
package work.foreground;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class StartForegroundRunnable implements Runnable {

    public final Notification notification;
    public final int foregroundServiceType;
    public final SystemForegroundService service;
    public final int startId;

    public StartForegroundRunnable(
            SystemForegroundService service, int startId, Notification notification, int foregroundServiceType) {
        this.service = service;
        this.startId = startId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final void run() {
        int startId = this.startId;
        Notification notification = this.notification;
        int foregroundServiceType = this.foregroundServiceType;
        Service service = this.service;
        // From 31 the not-allowed exception is caught by Api31Compat. From 29 Api29Compat gets the
        // type. Below 29 the two-argument startForeground is used, which takes no type, so
        // foregroundServiceType is not used there.
        if (Build.VERSION.SDK_INT >= 31) {
            Api31Compat.startForeground(service, startId, notification, foregroundServiceType);
        } else if (Build.VERSION.SDK_INT >= 29) {
            Api29Compat.startForeground(service, startId, notification, foregroundServiceType);
        } else {
            service.startForeground(startId, notification);
        }
    }
}
