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
 * createHelper needs a Context, handleCommitContent needs a ContentEditText, and refresh needs the
 * screen type chosen by kind.
 */
public final class MultiActionHandler implements SupportSQLiteOpenHelper.Factory, SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public MultiActionHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // Any target that is not a Context fails here with ClassCastException.
        Context context = (Context) target;
        Intrinsics.checkNotNullParameter(configuration.callback, "callback");
        String str = configuration.name;
        // A null or empty name is rejected instead of falling back to an unnamed database, because
        // the helper below is always built with a file name.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new FrameworkSQLiteOpenHelper(context, str, configuration.callback, true, true);
    }

    public boolean handleCommitContent(InputContentInfoCompat inputInfo, int i, Bundle bundle) {
        int i2 = Build.VERSION.SDK_INT;
        // Access is requested only on API 25 and up, and only when bit 0 of the flags is set. If
        // the request fails, the method returns false and nothing is inserted.
        if (i2 >= 25 && (i & 1) != 0) {
            try {
                inputInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) inputInfo.unwrap();
            // The bundle is copied so the caller's bundle never gains the input-content extra.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(inputInfo.getDescription(), new ClipData.Item(inputInfo.getContentUri()));
        // Source value 2 is SOURCE_INPUT_METHOD.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(inputInfo.getLinkUri());
        builder.setExtras(bundle);
        // The insert counts as handled only when this call returns null.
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
            // Every kind other than 3, 4 and 6 lands here and must carry a ScriptListActivity.
            default:
                ScriptListActivity scriptListActivity = (ScriptListActivity) target;
                ActivityScriptListBinding binding = scriptListActivity.binding;
                // The binding is null until the screen has set its views, so refreshing earlier
                // throws.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(true);
                ActivityScriptListBinding binding2 = scriptListActivity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((LinearLayout) binding2.emptyView).setVisibility(8);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scriptListActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScriptListLoadJob(scriptListActivity, null));
                return;
        }
    }
}
