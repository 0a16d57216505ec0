/*
 * Checks the update prompt. When the backend reports the app's own version, no dialog appears and
 * the completion callback of maybeShowUpdateDialog runs on the main thread. With versionCode 2, a
 * freshly started main screen shows the new-version dialog, and tapping update with install
 * permission closes it and queues one DownloadManager request. The version fields live on the
 * static backend, so the finally block puts them back.
 */
package com.zalvalix.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.os.Looper;
import android.widget.TextView;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.main.TestLogin;
import com.zalvalix.android.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Two seconds after the main screen opens, the update check asks the server for its version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void dialogOnlyForANewerVersionAndUpdateStartsTheDownload() {
        AppHost host = new AppHost();
        BackendServer backend = AppHost.backend();
        TestLogin.openMain(host);
        host.waitMs(2000);
        AppHost.idleReal(1000);
        assertTrue(host.dialogs().isEmpty());
        // A one-element array lets the lambda record whether the callback ran on the main looper.
        boolean[] finishedOnMain = {false};
        AppUpdateManager.maybeShowUpdateDialog(host.top(), () -> finishedOnMain[0] = Looper.getMainLooper().isCurrentThread());
        AppHost.idleReal(1000);
        assertTrue(finishedOnMain[0]);

        try {
            backend.versionCode = 2;
            backend.versionName = "1.0.1";
            host.start(MainActivity.class.getName());
            host.waitMs(2000);
            AppHost.idleReal(1000);
            assertEquals("发现新版本", ((TextView) host.find("titleText")).getText().toString());
            assertTrue(((TextView) host.find("versionText")).getText().toString().startsWith("v1.0.1 可用"));

            // Install permission is granted first, so the tap goes on to start the download.
            shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
            host.tap("立即更新");
            assertTrue(host.dialogs().isEmpty());
            // Exactly one download request must be queued by the single tap.
            assertEquals(1, shadowOf(host.app.getSystemService(DownloadManager.class)).getRequestCount());
        } finally {
            backend.versionCode = 1;
            backend.versionName = "1.0.0";
        }
    }
}
