package app.zalvalix.support;

import coroutine.AppScopes;
import coroutine.CoroutineLauncher;
import dispatchers.CoroutineDispatchers;
import dispatchers.DefaultDispatcher;

import intrinsics.KotlinIntrinsics;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.N_2;

import app.safety2.SafetyCheckInState;
import app.safety3.SafetyCheckInFragment;
import app.safety3.ScriptDeleteTask;
import app.safety3.ScriptFragment;
import app.safety3.SubmitCheckInCoroutine;
import app.safety.handlers.SafetySubmitJob;
import app.scripts.ScriptDeleteJob;
import app.session.LocaleChecker;
import app.session.SessionStore;
import app.ai.result.HistoryItemLoadTask;
import app.reward.PersonalInfoBinding;

import com.zalvalix.SettingsActivity;
import com.zalvalix.android.model.Script;
import com.zalvalix.android.network.HistoryItem;
import com.zalvalix.android.ui.ai.AIHistoryActivity;
import com.zalvalix.android.ui.profile.PersonalInfoActivity;
import com.zalvalix.android.ui.safety.SafetyCheckInActivity;
import com.zalvalix.android.ui.scripts.ScriptListActivity;

import profile.UpdateUserFieldCoroutine;

/**
 * Dialog handler whose id decides how first and second are cast. The pairs are: 0, options array
 * and SettingsActivity; 1, AIHistoryActivity and HistoryItem; 2, SafetyCheckInFragment and
 * SafetyCheckInState; 3, ScriptFragment and Script; 4, options array and PersonalInfoActivity; 5,
 * SafetyCheckInActivity and SafetyCheckInState; any other id, ScriptListActivity and Script. A
 * mismatched pair throws ClassCastException.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Object first;
    public final Object second;

    /**
     * Argument order is first, id, second.
     */
    public SettingsDialogListener(Object first, int id, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int zero;
        Object second = this.second;
        Object first = this.first;
        switch (this.id) {
            case 0:
                zero = SettingsActivity.zero;
                // which is the tapped item's index into the same array shown in the dialog.
                String gender = ((String[]) first)[which];
                SettingsActivity settingsActivity = (SettingsActivity) second;
                TextView genderView = settingsActivity.tvGender;
                if (genderView == null) {
                    KotlinIntrinsics.throwUninitialized("tvGender");
                    throw null;
                }
                // The label changes before the token check, so it shows the new choice even when
                // no update is sent.
                genderView.setText(gender);
                SessionStore session = settingsActivity.preferenceManager;
                if (session != null) {
                    String accessToken = session.getAccessToken();
                    // A null or empty token sends nothing and asks the user to log in again. The
                    // dialog is dismissed either way.
                    if (accessToken == null || accessToken.length() == 0) {
                        Toast.makeText(settingsActivity, "请重新登录", 0).show();
                    } else {
                        CoroutineLauncher.launch(N_2.e(settingsActivity), null, null, new UpdateGenderCoroutine(gender, accessToken, settingsActivity, null), 3);
                    }
                    dialog.dismiss();
                    return;
                }
                // A null preferenceManager throws before anything is sent.
                KotlinIntrinsics.throwUninitialized("preferenceManager");
                throw null;
            case 1:
                zero = AIHistoryActivity.defaultFlags;
                AIHistoryActivity historyActivity = (AIHistoryActivity) first;
                // With no page index nothing is loaded.
                Integer pageIndex = LocaleChecker.getPageIndex();
                if (pageIndex != null) {
                    int pageValue = pageIndex.intValue();
                    DefaultDispatcher dispatcher = AppScopes.scope;
                    // Unlike the other branches, this launch uses a scope built from the IO
                    // dispatcher rather than one derived from the screen.
                    CoroutineLauncher.launch(CoroutineLauncher.scopeFor(CoroutineDispatchers.io), null, null, new HistoryItemLoadTask((HistoryItem) second, pageValue, historyActivity, null), 3);
                }
                break;
            case 2:
                // The dialog closes before the submission starts.
                dialog.dismiss();
                SafetyCheckInFragment checkInFragment = (SafetyCheckInFragment) first;
                // The fragment's view lifecycle owner is used, not the fragment itself.
                LifecycleOwner viewLifecycleOwner = checkInFragment.getViewLifecycleOwner();
                CoroutineLauncher.launch(N_2.e(viewLifecycleOwner), null, null, new SubmitCheckInCoroutine(checkInFragment, (SafetyCheckInState) second, null), 3);
                break;
            case 3:
                ScriptFragment scriptFragment = (ScriptFragment) first;
                CoroutineLauncher.launch(N_2.e(scriptFragment), null, null, new ScriptDeleteTask(scriptFragment, (Script) second, null), 3);
                break;
            case 4:
                zero = PersonalInfoActivity.NO_VALUE;
                String value = ((String[]) first)[which];
                PersonalInfoActivity personalInfoActivity = (PersonalInfoActivity) second;
                PersonalInfoBinding personalInfoBinding = personalInfoActivity.binding;
                if (personalInfoBinding != null) {
                    ((TextView) personalInfoBinding.tvValue).setText(value);
                    SessionStore sessionStore = personalInfoActivity.preferenceManager;
                    if (sessionStore != null) {
                        String accessToken2 = sessionStore.getAccessToken();
                        if (accessToken2 == null || accessToken2.length() == 0) {
                            Toast.makeText(personalInfoActivity, "请重新登录", 0).show();
                        } else {
                            CoroutineLauncher.launch(N_2.e(personalInfoActivity), null, null, new UpdateUserFieldCoroutine(value, accessToken2, personalInfoActivity, null), 3);
                        }
                        dialog.dismiss();
                        return;
                    }
                    KotlinIntrinsics.throwUninitialized("preferenceManager");
                    throw null;
                }
                KotlinIntrinsics.throwUninitialized("binding");
                throw null;
            case 5:
                zero = SafetyCheckInActivity.requestCode;
                dialog.dismiss();
                SafetyCheckInActivity checkInActivity = (SafetyCheckInActivity) first;
                CoroutineLauncher.launch(N_2.e(checkInActivity), null, null, new SafetySubmitJob(checkInActivity, (SafetyCheckInState) second, null), 3);
                break;
            default:
                zero = ScriptListActivity.flags;
                ScriptListActivity scriptListActivity = (ScriptListActivity) first;
                CoroutineLauncher.launch(N_2.e(scriptListActivity), null, null, new ScriptDeleteJob(scriptListActivity, (Script) second, null), 3);
                break;
        }
    }
}
