/*
 * Reacts to the speech sync switch. Turning it on needs the record audio permission and a
 * non-empty script. It then marks sync as on, stores the choice, creates the SpeechSyncManager
 * once and reuses it, initializes it, loads the script and launches a coroutine that collects
 * status. Turning it off clears the flag, stores that, stops the manager and puts the plain script
 * text back into the view. Both failure paths set the switch back to unchecked.
 */
package prompter.handlers;

import analytics.AnalyticsTracker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.zalvalix.android.speechsync.SpeechSyncManager;
import com.zalvalix.android.ui.prompter.PrompterActivity;

import com.zalvalix.android.databinding.ActivityPrompterBinding;

import analytics.AnalyticsEvent;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Checked change listener for the speech sync toggle switch.
 * Handles enabling/disabling speech synchronization with permission checks.
 *
 * @param activity PrompterActivity instance
 * @param binding  Data binding for UI updates
 */
public final class SpeechSyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PrompterActivity activity;
    public final ActivityPrompterBinding binding;

    public SpeechSyncToggleListener(PrompterActivity activity, ActivityPrompterBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            boolean hasPermission = ActivityCompat.checkSelfPermission(
                    activity, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                String scriptText = activity.scriptContent;
                // With an empty script, a failure is tracked and the switch is turned back off.
                // When this listener is registered on speechSyncSwitch, setChecked(false) calls it again
                // with isChecked false, so the disable branch runs.
                if (scriptText.length() == 0) {
                    Map<String, String> params = MapsKt.mapOf(
                            new Pair<>("sync_surface", "prompter"),
                            new Pair<>("failure_reason", "empty_script"));
                    AnalyticsTracker.track(new AnalyticsEvent("speech_sync_fail", params));
                    Toast.makeText(activity, "没有可同步的脚本内容", Toast.LENGTH_SHORT).show();
                    activity.binding.speechSyncSwitch.setChecked(false);
                } else {
                    activity.speechSyncOn = true;
                    activity.preferenceManager.prefs.edit().putBoolean("speech_sync_enabled", true).apply();
                    activity.showMessage("初始化中...");
                    // The manager is created on the first enable and kept in the activity, so
                    // later toggles reuse it and the callback is attached only once.
                    if (activity.speechSyncManager == null) {
                        SpeechSyncManager manager = new SpeechSyncManager(activity);
                        activity.speechSyncManager = manager;
                        manager.setCallback(activity.speechSyncCallback);
                    }
                    SpeechSyncManager manager = activity.speechSyncManager;
                    if (manager != null) {
                        // initialize() is called before loadScript(). Both read the activity's
                        // field afresh, so each call is skipped if the field is null.
                        manager.initialize();
                    }
                    manager = activity.speechSyncManager;
                    if (manager != null) {
                        manager.loadScript(scriptText);
                    }
                    // Collection runs in the activity's lifecycleScope and is cancelled when the
                    // activity is destroyed. Only the first one collects (SyncStatusObserver).
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity),
                            EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new SyncStatusObserver(activity, null));
                }
            } else {
                // 1001 is the request code that comes back with the permission result. The switch
                // is unchecked at once because sync cannot start without the grant. If this
                // listener is registered on that switch, unchecking it re-enters this method on
                // the disable branch.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
                binding.speechSyncSwitch.setChecked(false);
            }
        } else {
            // The enable path also reaches this branch when it unchecks the switch. So false is
            // written to preferences and stopSync is called even if sync never started.
            activity.speechSyncOn = false;
            activity.preferenceManager.prefs.edit().putBoolean("speech_sync_enabled", false).apply();
            SpeechSyncManager manager = activity.speechSyncManager;
            if (manager != null) {
                manager.stopSync();
            }
            activity.showMessage("未启用");
            // Restores the unformatted scriptContent, replacing whatever the text view currently
            // shows.
            activity.binding.scriptText.setText(activity.scriptContent);
        }
    }
}
