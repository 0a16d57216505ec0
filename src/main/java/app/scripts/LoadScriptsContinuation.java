/*
 * Applies a freshly loaded list of scripts to ScriptListActivity as the body of a Kotlin coroutine
 * lambda. The two-argument invoke goes through create, which makes a new instance bound to the
 * list and the same activity, and then runs invokeSuspend. That step rethrows a failed result and
 * otherwise refreshes the screen from the list. The activity's scripts list, adapter and binding
 * are shared state that is read and written here.
 */
package app.scripts;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

import android.view.View;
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


public final class LoadScriptsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the list handed to create and is read by invokeSuspend, so it must be set before that
     * runs.
     */
    public Object scripts;

    public final ScriptListActivity activity;

    public LoadScriptsContinuation(ScriptListActivity scriptListActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = scriptListActivity;
    }

    @Override
    public final Object invoke(Object list, Object continuation) {
        // A new instance is made for each call rather than reusing this one, so each list is
        // applied by its own continuation.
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
        // Rethrows the exception held by a failed result instead of applying the list.
        ResultKt.throwOnFailure(result);
        applyScripts(this.scripts);
        return Unit.INSTANCE;
    }

    private void applyScripts(Object scripts) {
        List list = (List) scripts;
        ScriptListActivity scriptListActivity = this.activity;
        // Clears and refills the activity's list in place rather than replacing it, so anything
        // that holds that same list instance sees the new contents.
        scriptListActivity.scripts.clear();
        scriptListActivity.scripts.addAll(list);
        ScriptAdapter adapter = scriptListActivity.scriptAdapter;
        // Each of these checks throws UninitializedPropertyAccessException if the property was
        // never set; the throw null after it is never reached.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scriptAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when the refilled list has no items: zero scripts gives
        // VISIBLE, and one or more gives GONE.
        ActivityScriptListBinding binding = scriptListActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((LinearLayout) binding.emptyView)
                .setVisibility(scriptListActivity.scripts.isEmpty() ? View.VISIBLE : View.GONE);
        // Stops the pull-to-refresh spinner once the list has been applied, whether or not the
        // list is empty.
        binding = scriptListActivity.binding;
        if (binding != null) {
            ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(false);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
