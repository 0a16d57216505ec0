package app.scripts;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.ResultKt;

import com.zalvalix.android.ui.scripts.ScriptListActivity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import com.zalvalix.android.databinding.ActivityScriptListBinding;


import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.scripts.ScriptAdapter;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Applies a loaded script list to the activity. Each invocation gets its own instance holding that
 * list.
 */
public final class LoadScriptsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scripts;

    public final ScriptListActivity activity;

    public LoadScriptsContinuation(ScriptListActivity scriptListActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = scriptListActivity;
    }

    @Override
    public final Object invoke(Object list, Object continuation) {
        // A fresh instance per call keeps one emission's list from being mixed with another; it
        // runs at once and returns Unit.
        LoadScriptsContinuation created = (LoadScriptsContinuation)
                create((List) list, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scriptList, Continuation continuation) {
        LoadScriptsContinuation loadContinuation =
                new LoadScriptsContinuation(this.activity, continuation);
        loadContinuation.scripts = scriptList;
        return loadContinuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the incoming result is a failure. The block never suspends, so it always
        // completes in this call.
        ResultKt.throwOnFailure(result);
        applyScripts(this.scripts);
        return Unit.INSTANCE;
    }

    private void applyScripts(Object scripts) {
        List list = (List) scripts;
        ScriptListActivity scriptListActivity = this.activity;
        // The contents are replaced in place, so anything holding this same list object sees the
        // new items.
        scriptListActivity.scripts.clear();
        scriptListActivity.scripts.addAll(list);
        ScriptAdapter hotItemAdapter = scriptListActivity.scriptAdapter;
        if (hotItemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scriptAdapter");
            throw null;
        }
        hotItemAdapter.notifyDataSetChanged();
        ActivityScriptListBinding activityResetPasswordStep3Binding = scriptListActivity.binding;
        if (activityResetPasswordStep3Binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((LinearLayout) activityResetPasswordStep3Binding.emptyView)
                .setVisibility(scriptListActivity.scripts.isEmpty() ? 0 : 8);
        ActivityScriptListBinding activityResetPasswordStep3Binding2 = scriptListActivity.binding;
        if (activityResetPasswordStep3Binding2 != null) {
            ((SwipeRefreshLayout) activityResetPasswordStep3Binding2.swipeRefresh).setRefreshing(false);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
