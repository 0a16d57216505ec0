/*
 * Handles taps in several choice and confirmation dialogs with one DialogInterface.OnClickListener
 * whose id picks the action. first and second are untyped and cast in each branch, so a caller
 * must pass the types its id expects or the cast throws ClassCastException. The choice branches (0
 * and 4) read the tapped option from a String array and save it through a coroutine when an access
 * token exists. The other branches start delete, alert or submit work in a coroutine, mostly in a
 * lifecycle scope of the owning screen.
 */
package com.zalvalix;



import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import app.safety.data.SafetyCheckInState;
import app.safety.tab.SafetyCheckInFragment;
import app.scripts.ScriptDeleteTaskKt;
import app.scripts.ScriptFragment;
import app.safety.tab.SendAlertTask;
import app.safety.handlers.SafetySubmitJobKt;
import app.scripts.ScriptDeleteJobKt;
import app.session.UserManager;
import app.session.SessionStore;
import app.ai.result.HistoryDeleteTask;
import com.zalvalix.android.databinding.ActivityPersonalInfoBinding;

import com.zalvalix.android.model.Script;
import com.zalvalix.android.network.HistoryItem;
import com.zalvalix.android.ui.ai.AIHistoryActivity;
import com.zalvalix.android.ui.profile.PersonalInfoActivity;
import com.zalvalix.android.ui.safety.SafetyCheckInActivity;
import com.zalvalix.android.ui.scripts.ScriptListActivity;

import com.zalvalix.android.ui.profile.UpdateUserFieldCoroutine;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleOwnerKt;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int id;
    /**
     * Its meaning depends on id: an options array for ids 0 and 4, otherwise the activity or
     * fragment that owns the dialog.
     */
    public final Object first;
    /**
     * The item acted on (history entry, check-in state or script), or the owning activity for ids
     * 0 and 4.
     */
    public final Object second;

    public SettingsDialogListener(Object first, int id, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Object second = this.second;
        Object first = this.first;
        switch (this.id) {
            case 0:
                // which is the index of the tapped row, used directly into the same array the
                // dialog was built from.
                String gender = ((String[]) first)[which];
                SettingsActivity settingsActivity = (SettingsActivity) second;
                TextView genderView = settingsActivity.tvGender;
                if (genderView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvGender");
                    throw null;
                }
                // The label changes before anything is saved, so it shows the new value even when
                // a missing token stops the request.
                genderView.setText(gender);
                SessionStore session = settingsActivity.preferenceManager;
                if (session != null) {
                    String accessToken = session.getAccessToken();
                    // A null or empty token only shows a toast, but the dialog is still dismissed
                    // below.
                    if (accessToken == null || accessToken.length() == 0) {
                        Toast.makeText(settingsActivity, "请重新登录", Toast.LENGTH_SHORT).show();
                    } else {
                        // Launched in the activity's lifecycleScope, so the update is cancelled if
                        // the activity is destroyed first.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateGenderCoroutine(gender, accessToken, settingsActivity).invoke(continuation));
                    }
                    dialog.dismiss();
                    return;
                }
                // Reached only when preferenceManager is unset; the intrinsic throws before throw
                // null.
                Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                throw null;
            case 1:
                AIHistoryActivity historyActivity = (AIHistoryActivity) first;
                Integer pageIndex = UserManager.currentUserId();
                // Without a current user id nothing is deleted. With one, the delete runs in a new
                // IO-dispatcher scope that is not tied to the activity's lifecycle. This branch
                // does not dismiss the dialog itself.
                if (pageIndex != null) {
                    int pageValue = pageIndex.intValue();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new HistoryDeleteTask((HistoryItem) second, pageValue, historyActivity).run(continuation));
                }
                break;
            case 2:
                // Dismissed first. getViewLifecycleOwner throws IllegalStateException when the
                // fragment has no view, and otherwise binds the alert task to the view's
                // lifecycle.
                dialog.dismiss();
                SafetyCheckInFragment checkInFragment = (SafetyCheckInFragment) first;
                LifecycleOwner viewLifecycleOwner = checkInFragment.getViewLifecycleOwner();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SendAlertTask(checkInFragment, (SafetyCheckInState) second).invoke(continuation));
                break;
            case 3:
                ScriptFragment scriptFragment = (ScriptFragment) first;
                // Uses the fragment's own lifecycle scope, not its view's as in case 2.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scriptFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ScriptDeleteTaskKt.deleteScript(scriptFragment, (Script) second, continuation));
                break;
            case 4:
                String value = ((String[]) first)[which];
                PersonalInfoActivity personalInfoActivity = (PersonalInfoActivity) second;
                ActivityPersonalInfoBinding personalInfoBinding = personalInfoActivity.binding;
                // Same flow as case 0 for PersonalInfoActivity: the binding must be set, tvValue
                // is updated first, and UpdateUserFieldCoroutine saves the value only when a token
                // exists.
                if (personalInfoBinding != null) {
                    ((TextView) personalInfoBinding.tvValue).setText(value);
                    SessionStore sessionStore = personalInfoActivity.preferenceManager;
                    if (sessionStore != null) {
                        String accessToken = sessionStore.getAccessToken();
                        if (accessToken == null || accessToken.length() == 0) {
                            Toast.makeText(personalInfoActivity, "请重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(personalInfoActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateUserFieldCoroutine(value, accessToken, personalInfoActivity).invoke(continuation));
                        }
                        dialog.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 5:
                dialog.dismiss();
                SafetyCheckInActivity checkInActivity = (SafetyCheckInActivity) first;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(checkInActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SafetySubmitJobKt.safetySubmitJob(checkInActivity, (SafetyCheckInState) second, continuation));
                break;
            default:
                // Any id outside 0 to 5 is treated as a script delete from ScriptListActivity, in
                // that activity's lifecycle scope.
                ScriptListActivity scriptListActivity = (ScriptListActivity) first;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scriptListActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ScriptDeleteJobKt.scriptDeleteJob(scriptListActivity, (Script) second, continuation));
                break;
        }
    }
}
