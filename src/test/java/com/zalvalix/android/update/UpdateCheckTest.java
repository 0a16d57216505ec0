package com.zalvalix.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.ui.common.ContactServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void dialogOnlyForNewerVersion() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, ContactServiceActivity.class));
        AppHost.backend().versionCode = 1;
        final boolean[] finished = {false};
        AppUpdateManager.maybeShowUpdateDialog(host.top(), () -> finished[0] = true);
        AppHost.idleReal(1500);
        assertTrue(finished[0]);
        assertTrue(host.dialogs().isEmpty());

        AppHost.backend().versionCode = 2;
        AppHost.backend().versionName = "1.1.0";
        AppHost.backend().updateLog = "新增功能";
        AppUpdateManager.maybeShowUpdateDialog(host.top(), null);
        AppHost.idleReal(1500);
        Dialog d = host.dialogs().get(0);
        assertEquals("发现新版本", ((TextView) d.findViewById(com.zalvalix.android.R.id.titleText)).getText().toString());
        assertEquals("新增功能", ((TextView) d.findViewById(com.zalvalix.android.R.id.logText)).getText().toString());
        assertTrue(((TextView) d.findViewById(com.zalvalix.android.R.id.versionText)).getText().toString().startsWith("v1.1.0 可用"));
        host.tap("稍后再说");
        assertTrue(host.dialogs().isEmpty());
        AppHost.backend().versionCode = 1;
        AppHost.backend().versionName = "1.0.0";
    }
}
