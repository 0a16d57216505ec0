package app.scripts;

import functions.AdResultCallback;

import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.tls.ResultUtils;

import com.zalvalix.android.ui.scripts.ScriptListActivity;

import continuations.ContinuationHandle;

import core.UnitValue;

import databinding.ActivityResetPasswordStep3Binding;

import intrinsics.KotlinIntrinsics;

import java.util.List;

import lambdas.SuspendBlock;

import recycler.HotItemAdapter;

import suspension.SuspendState;

/**
 * Applies a loaded script list to the activity. Each invocation gets its own instance holding that
 * list.
 */
public final class LoadScriptsContinuation extends SuspendBlock implements AdResultCallback {

    public Object scripts;

    public final ScriptListActivity activity;

    public LoadScriptsContinuation(ScriptListActivity scriptListActivity, ContinuationHandle continuation) {
        super(2, continuation);
        this.activity = scriptListActivity;
    }

    @Override
    public final Object invoke(Object list, Object continuation) {
        // A fresh instance per call keeps one emission's list from being mixed with another; it
        // runs at once and returns Unit.
        LoadScriptsContinuation created = (LoadScriptsContinuation)
                create((List) list, (ContinuationHandle) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final ContinuationHandle create(Object scriptList, ContinuationHandle continuation) {
        LoadScriptsContinuation loadContinuation =
                new LoadScriptsContinuation(this.activity, continuation);
        loadContinuation.scripts = scriptList;
        return loadContinuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure. The block never suspends, so it always
        // completes in this call.
        ResultUtils.throwOnFailure(result);
        applyScripts(this.scripts);
        return UnitValue.INSTANCE;
    }

    private void applyScripts(Object scripts) {
        List list = (List) scripts;
        ScriptListActivity scriptListActivity = this.activity;
        // The contents are replaced in place, so anything holding this same list object sees the
        // new items.
        scriptListActivity.scripts.clear();
        scriptListActivity.scripts.addAll(list);
        HotItemAdapter hotItemAdapter = scriptListActivity.scriptAdapter;
        if (hotItemAdapter == null) {
            KotlinIntrinsics.throwUninitializedProperty("scriptAdapter");
            throw null;
        }
        hotItemAdapter.notifyDataSetChanged();
        ActivityResetPasswordStep3Binding activityResetPasswordStep3Binding = scriptListActivity.binding;
        if (activityResetPasswordStep3Binding == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        ((LinearLayout) activityResetPasswordStep3Binding.emptyView)
                .setVisibility(scriptListActivity.scripts.isEmpty() ? 0 : 8);
        ActivityResetPasswordStep3Binding activityResetPasswordStep3Binding2 = scriptListActivity.binding;
        if (activityResetPasswordStep3Binding2 != null) {
            ((SwipeRefreshLayout) activityResetPasswordStep3Binding2.swipeRefresh).setRefreshing(false);
        } else {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
    }
}
