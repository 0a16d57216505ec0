/*
 * Routes clicks on the settings screen through one View.OnClickListener, with the action chosen by
 * the id fixed at construction: 0 closes the screen, 1 opens a gender picker, 2 asks to withdraw
 * privacy consent, 3 logs out, and any other id asks to delete the account. Dialog buttons are
 * handled by SettingsDialogListener and AccountDialogListener, which receive the same activity.
 */
package com.zalvalix;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;


import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.collections.ArraysKt;

import app.util.ActivityResultHandler;

import kotlin.Lazy;

import app.session.UserManager;
import app.session.LogoutCoroutineKt;
import app.session.SessionStore;
import kotlin.Unit;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 to 3 falls through to the account-deletion dialog.
     */
    public final int id;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int id) {
        this.id = id;
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.id) {
            case 0:
                settingsActivity.finish();
                break;
            case 1:
                final String[] genders = {"男", "女", "保密"};
                TextView textView = settingsActivity.tvGender;
                // Unassigned view: throwUninitializedPropertyAccessException throws, so the throw
                // null after it is never reached.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvGender");
                    throw null;
                }
                // indexOf gives -1 when the label holds none of the three options, and -1 makes
                // the dialog open with no item checked.
                int checkedIndex = ArraysKt.indexOf(genders, textView.getText().toString());
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(settingsActivity);
                materialAlertDialogBuilder.setTitle("选择性别");
                // SettingsDialogListener variant 0 gets the options array as first and the
                // activity as second, and applies genders[which] when an item is tapped.
                SettingsDialogListener onClickListener = new SettingsDialogListener(genders, 0, settingsActivity);
                materialAlertDialogBuilder.setSingleChoiceItems(genders, checkedIndex, onClickListener);
                materialAlertDialogBuilder.setNegativeButton("取消", null);
                materialAlertDialogBuilder.show();
                break;
            case 2:
                SharedPreferences sharedPreferences = settingsActivity.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE);
                // A missing preference reads as false, so without stored consent only a toast is
                // shown and no dialog opens.
                if (!sharedPreferences.getBoolean("privacy_consent", false)) {
                    Toast.makeText(settingsActivity, "当前已撤回隐私授权", Toast.LENGTH_SHORT).show();
                } else {
                    MaterialAlertDialogBuilder materialAlertDialogBuilder2 = new MaterialAlertDialogBuilder(settingsActivity);
                    materialAlertDialogBuilder2.setTitle("撤回隐私授权");
                    materialAlertDialogBuilder2.setMessage("撤回后，应用将停止后续友盟统计，并退出当前界面。下次启动时您可以重新选择是否同意。撤回不会影响此前基于授权完成的数据处理。");
                    // Confirming is handled by AccountDialogListener variant 1; the deletion
                    // dialog below uses variant 0.
                    materialAlertDialogBuilder2.setPositiveButton("撤回并退出", new AccountDialogListener(settingsActivity, 1));
                    materialAlertDialogBuilder2.setNegativeButton("取消", null);
                    materialAlertDialogBuilder2.show();
                }
                break;
            case 3:
                ActivityResultHandler callback = new ActivityResultHandler(1, settingsActivity);
                Lazy<SessionStore> sessionLazy = UserManager.sessionStore;
                String token = ((SessionStore) sessionLazy.getValue()).getAccessToken();
                // With no token, the local session is cleared and success is reported right away,
                // without starting a coroutine.
                if (token == null) {
                    ((SessionStore) sessionLazy.getValue()).logout();
                    callback.invoke(Boolean.valueOf(true));
                } else {
                    // With a token, logout runs in a new scope on the IO dispatcher that is not
                    // tied to the activity's lifecycle. Only the success flag is forwarded to the
                    // callback, and the error value is dropped.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LogoutCoroutineKt.LogoutCoroutine(token, (ok, error) -> { callback.invoke(ok); return Unit.INSTANCE; }, continuation));
                }
                break;
            default:
                MaterialAlertDialogBuilder materialAlertDialogBuilder3 = new MaterialAlertDialogBuilder(settingsActivity);
                materialAlertDialogBuilder3.setTitle("注销账号");
                materialAlertDialogBuilder3.setMessage("确定要注销当前账号吗？此操作不可撤销，将清除所有数据。");
                materialAlertDialogBuilder3.setPositiveButton("确定", new AccountDialogListener(settingsActivity, 0));
                materialAlertDialogBuilder3.setNegativeButton("取消", null);
                materialAlertDialogBuilder3.show();
                break;
        }
    }
}
