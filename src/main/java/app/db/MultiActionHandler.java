package app.db;

import R.Z_2;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.lifecycle.N_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.safety3.ScriptFragment;

import com.zalvalix.android.ui.ai.AIHistoryActivity;
import com.zalvalix.android.ui.douyin.DouyinHotActivity;
import com.zalvalix.android.ui.scripts.ScriptListActivity;

import concurrency.CoroutineLauncher;

import content.ContentBuilder;
import content.PlatformContentBuilder;

import inputconnection.CommitContentListener;

import inputcontent.InputContentData;

import layouts.ScriptListBinding;

import listeners.RefreshListener;

import runtime.KotlinIntrinsics;

import sqlite.OpenHelper;
import sqlite.OpenHelperConfig;
import sqlite.OpenHelperFactory;

import sqliteframework.FrameworkOpenHelper;

import support.CompatHolder;

import app.scripts.ScriptListLoadJob;

import widgets.ContentEditText;

/**
 * One handler serves three callback roles, and the type of target depends on the entry point.
 * createHelper needs a Context, handleCommitContent needs a ContentEditText, and refresh needs the
 * screen type chosen by kind.
 */
public final class MultiActionHandler implements OpenHelperFactory, RefreshListener, CommitContentListener {
    public final int kind;
    public final Object target;

    public MultiActionHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public OpenHelper createHelper(OpenHelperConfig configuration) {
        // Any target that is not a Context fails here with ClassCastException.
        Context context = (Context) target;
        KotlinIntrinsics.requireParameter(configuration.callback, "callback");
        String str = configuration.name;
        // A null or empty name is rejected instead of falling back to an unnamed database, because
        // the helper below is always built with a file name.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new FrameworkOpenHelper(context, str, configuration.callback, true, true);
    }

    public boolean handleCommitContent(CompatHolder inputInfo, int i, Bundle bundle) {
        int i2 = Build.VERSION.SDK_INT;
        // Access is requested only on API 25 and up, and only when bit 0 of the flags is set. If
        // the request fails, the method returns false and nothing is inserted.
        if (i2 >= 25 && (i & 1) != 0) {
            try {
                ((InputContentData) inputInfo.impl).requestAccess();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentData) inputInfo.impl).unwrap();
            // The bundle is copied so the caller's bundle never gains the input-content extra.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(((InputContentData) inputInfo.impl).description(), new ClipData.Item(((InputContentData) inputInfo.impl).contentUri()));
        ContentBuilder builder;
        // Both builder paths carry the same clip and source value 2. Only the implementation
        // differs, split at API 31.
        if (i2 >= 31) {
            builder = new CompatHolder(clipData, 2);
        } else {
            PlatformContentBuilder legacyBuilder = new PlatformContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.withLinkUri(((InputContentData) inputInfo.impl).linkUri());
        builder.setExtras(bundle);
        // The insert counts as handled only when this call returns null.
        return Z_2.l((ContentEditText) target, builder.assemble()) == null;
    }

    @Override
    public void refresh() {
        // kind selects the screen this shared handler refreshes
        switch (kind) {
            case 3:
                int i = AIHistoryActivity.defaultFlags;
                ((AIHistoryActivity) target).loadHistory(true);
                return;
            case 4:
                int i2 = DouyinHotActivity.defaultIndex;
                ((DouyinHotActivity) target).loadHotList();
                return;
            case 6:
                ((ScriptFragment) target).reload();
                return;
            // Every kind other than 3, 4 and 6 lands here and must carry a ScriptListActivity.
            default:
                ScriptListActivity scriptListActivity = (ScriptListActivity) target;
                ScriptListBinding binding = scriptListActivity.binding;
                // The binding is null until the screen has set its views, so refreshing earlier
                // throws.
                if (binding == null) {
                    KotlinIntrinsics.throwUninitialized("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(true);
                ScriptListBinding binding2 = scriptListActivity.binding;
                if (binding2 == null) {
                    KotlinIntrinsics.throwUninitialized("binding");
                    throw null;
                }
                ((LinearLayout) binding2.emptyView).setVisibility(8);
                CoroutineLauncher.launchJob(N_2.e(scriptListActivity), null, null, new ScriptListLoadJob(scriptListActivity, null), 3);
                return;
        }
    }
}
