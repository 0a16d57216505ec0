/*
 * Handles dialog buttons for MainActivity, with the constructor mode choosing the action. Mode 0
 * opens the system overlay-permission screen for this app. Mode 1 shows a toast saying the
 * floating window cannot work without that permission. Mode 2 opens VipPurchaseActivity with
 * purchase_mode set to "vip". Any other value calls clearPendingState on the activity.
 */
package com.zalvalix.android.ui.main;

import android.content.Intent;
import android.widget.Toast;

import com.zalvalix.android.ui.pay.VipPurchaseActivity;

public final class MainActivityClickHandler implements android.content.DialogInterface.OnClickListener {

    private final int mode;
    private final MainActivity activity;

    public MainActivityClickHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        MainActivity outer = this.activity;
        switch (mode) {
            case 0: {
                android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The "package:" URI opens the settings page for this app only, not the full list
                // of apps.
                intent.setData(android.net.Uri.parse("package:" + outer.getPackageName()));
                // 1001 is the request code that comes back to the activity with the result of the
                // permission screen.
                outer.startActivityForResult(intent, 1001);
                return;
            }
            case 1: {
                Toast.makeText(outer, "未授权悬浮窗权限，无法使用悬浮窗功能", Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                Intent intent = new Intent(outer, VipPurchaseActivity.class);
                intent.putExtra("purchase_mode", "vip");
                outer.startActivity(intent);
                return;
            }
            default: {
                outer.clearPendingState();
                return;
            }
        }
    }
}
