package app.zalvalix.support;

import coroutine.AppScopes;
import coroutine.CoroutineLauncher;
import dispatchers.CoroutineDispatchers;
import dispatchers.DefaultDispatcher;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalix.SettingsActivity;

import dialogparams.AlertDialogParams;

import intrinsics.KotlinIntrinsics;

import dialogs.AlertDialogBuilder;

import arrays.ArrayUtils;

import handlers.ResultCallback;

import lazyinit.LazyValue;

import app.session.LocaleChecker;
import app.session.LogoutCoroutine;
import app.session.SessionStore;

/**
 * One listener per settings row, chosen by id. 0 closes the screen, 1 picks gender, 2 revokes
 * privacy consent, 3 logs out, and any other value asks to delete the account.
 */
public final class SettingsClickListener implements View.OnClickListener {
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
                int ignoredBack = SettingsActivity.zero;
                settingsActivity.finish();
                break;
            case 1:
                final String[] genders = {"男", "女", "保密"};
                TextView textView = settingsActivity.tvGender;
                // tvGender must be bound before a click, and an unset view throws here.
                if (textView == null) {
                    KotlinIntrinsics.throwUninitialized("tvGender");
                    throw null;
                }
                // The preselected item is found by matching the label currently shown against the
                // three options, so the dialog opens on the current choice.
                int checkedIndex = ArrayUtils.indexOf(genders, textView.getText().toString());
                AlertDialogBuilder materialAlertDialogBuilder = new AlertDialogBuilder(settingsActivity);
                AlertDialogParams alertDialogParams = (AlertDialogParams) materialAlertDialogBuilder.retryPolicy;
                alertDialogParams.title = "选择性别";
                // Shares the genders array with the dialog so the handler can map the tapped index
                // back to the same label.
                SettingsDialogListener onClickListener = new SettingsDialogListener(genders, 0, settingsActivity);
                alertDialogParams.items = genders;
                alertDialogParams.onClickListener = onClickListener;
                alertDialogParams.checkedItem = checkedIndex;
                alertDialogParams.checked = true;
                materialAlertDialogBuilder.setNegativeButton("取消", null);
                materialAlertDialogBuilder.show();
                break;
            case 2:
                int ignoredRevoke = SettingsActivity.zero;
                SharedPreferences sharedPreferences = settingsActivity.getSharedPreferences("privacy_settings", 0);
                // A missing key counts as no consent, so nothing is asked and only a toast is
                // shown.
                if (!sharedPreferences.getBoolean("privacy_consent", false)) {
                    Toast.makeText(settingsActivity, "当前已撤回隐私授权", 0).show();
                } else {
                    AlertDialogBuilder materialAlertDialogBuilder2 = new AlertDialogBuilder(settingsActivity);
                    AlertDialogParams alertDialogParams2 = (AlertDialogParams) materialAlertDialogBuilder2.retryPolicy;
                    alertDialogParams2.title = "撤回隐私授权";
                    alertDialogParams2.message = "撤回后，应用将停止后续友盟统计，并退出当前界面。下次启动时您可以重新选择是否同意。撤回不会影响此前基于授权完成的数据处理。";
                    materialAlertDialogBuilder2.setPositiveButton("撤回并退出", new AccountDialogListener(settingsActivity, 1));
                    materialAlertDialogBuilder2.setNegativeButton("取消", null);
                    materialAlertDialogBuilder2.show();
                }
                break;
            case 3:
                int ignoredLogout = SettingsActivity.zero;
                ResultCallback callback = new ResultCallback(1, settingsActivity);
                LazyValue sessionLazy = LocaleChecker.sessionStore;
                String token = ((SessionStore) sessionLazy.getValue()).getAccessToken();
                // Without a token the session is cleared locally and the callback gets true at
                // once. With a token, the logout runs on the IO dispatcher with the same callback.
                if (token == null) {
                    ((SessionStore) sessionLazy.getValue()).logout();
                    callback.invoke(Boolean.valueOf(true));
                } else {
                    DefaultDispatcher coroutineScope = AppScopes.scope;
                    CoroutineLauncher.launch(CoroutineLauncher.scopeFor(CoroutineDispatchers.io), null, null, new LogoutCoroutine(token, callback, null), 3);
                }
                break;
            // Any id outside 0–3 lands here, so new rows need their own case.
            default:
                int ignoredDelete = SettingsActivity.zero;
                AlertDialogBuilder materialAlertDialogBuilder3 = new AlertDialogBuilder(settingsActivity);
                AlertDialogParams alertDialogParams3 = (AlertDialogParams) materialAlertDialogBuilder3.retryPolicy;
                alertDialogParams3.title = "注销账号";
                alertDialogParams3.message = "确定要注销当前账号吗？此操作不可撤销，将清除所有数据。";
                materialAlertDialogBuilder3.setPositiveButton("确定", new AccountDialogListener(settingsActivity, 0));
                materialAlertDialogBuilder3.setNegativeButton("取消", null);
                materialAlertDialogBuilder3.show();
                break;
        }
    }
}
