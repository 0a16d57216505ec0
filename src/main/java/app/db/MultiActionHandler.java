/*
 * Adapts one object to two androidx callback interfaces and a commit-content handler, with kind
 * and target fixed at construction. create opens a framework SQLite helper for a named database.
 * handleCommitContent turns content committed by an input method into a receive-content call on a
 * view. onRefresh reloads one of several screens. Each method casts target to its own type, so an
 * instance suits only the methods matching the runtime type of its target.
 */
package app.db;

import kotlin.jvm.internal.Intrinsics;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.LinearLayout;
import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.scripts.ScriptFragment;

import com.zalvalix.android.ui.ai.AIHistoryActivity;
import com.zalvalix.android.ui.douyin.DouyinHotActivity;
import com.zalvalix.android.ui.scripts.ScriptListActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.zalvalix.android.databinding.ActivityScriptListBinding;

import app.scripts.ScriptListLoadJob;

/**
 * One handler serves three callback roles, and the type of target depends on the entry point.
 * create needs a Context, handleCommitContent needs a View, and onRefresh needs the
 * screen type chosen by kind.
 */
public final class MultiActionHandler implements SupportSQLiteOpenHelper.Factory, SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    /**
     * Each method casts this to a different type; a target of the wrong type fails with
     * ClassCastException at that call.
     */
    public final Object target;

    public MultiActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = (Context) target;
        // A null callback fails here, before the name is checked.
        Intrinsics.checkNotNullParameter(configuration.callback, "callback");
        String name = configuration.name;
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // The first true places the database in the no-backup directory, which is why an unnamed
        // configuration is rejected above.
        return new FrameworkSQLiteOpenHelper(context, name, configuration.callback, true, true);
    }

    public boolean handleCommitContent(InputContentInfoCompat inputInfo, int flags, Bundle bundle) {
        int sdk = Build.VERSION.SDK_INT;
        // Access is requested only on API 25 and up, and only when the flags ask for read access. If
        // the request fails, the method returns false and nothing is inserted.
        if (sdk >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) inputInfo.unwrap();
            // The incoming bundle is copied rather than modified, so the caller's extras do not
            // gain the content-info entry.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(inputInfo.getDescription(), new ClipData.Item(inputInfo.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputInfo.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part of the payload left unhandled, so true means the
        // view consumed all of it.
        return ViewCompat.performReceiveContent((View) target, builder.build()) == null;
    }

    @Override
    public void onRefresh() {
        // kind selects the screen this shared handler refreshes
        switch (kind) {
            case 3:
                ((AIHistoryActivity) target).loadHistory(true);
                return;
            case 4:
                ((DouyinHotActivity) target).loadHotList();
                return;
            case 6:
                ((ScriptFragment) target).reload();
                return;
            // Any kind other than 3, 4 and 6 expects a ScriptListActivity target.
            default:
                ScriptListActivity scriptListActivity = (ScriptListActivity) target;
                ActivityScriptListBinding binding = scriptListActivity.binding;
                // An unset binding throws UninitializedPropertyAccessException, as a Kotlin
                // lateinit access would.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(true);
                binding = scriptListActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((LinearLayout) binding.emptyView).setVisibility(View.GONE);
                // The load job runs in the activity's lifecycle scope, so it is cancelled when the
                // activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scriptListActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScriptListLoadJob(scriptListActivity, null));
                return;
        }
    }
}
