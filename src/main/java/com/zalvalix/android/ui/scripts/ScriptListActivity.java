/*
 * Screen listing the saved scripts, with pull-to-refresh, an empty-state view and a button that
 * opens ScriptEditActivity in create mode. onCreate binds the views and attaches a ScriptAdapter
 * over the activity's own scripts list. It then starts a LoadScriptsCoroutine on the lifecycle
 * scope. The refresh listener and the item callback are helper objects that receive the activity.
 * getItems, getAdapter, hideLoading and showEmptyState are public, so code holding the activity
 * can change the list contents and the indicators.
 */
package com.zalvalix.android.ui.scripts;

import com.zalvalix.android.R;
import com.zalvalix.android.databinding.ActivityScriptListBinding;

import app.db.MultiActionHandler;

import app.scripts.ScriptItemCallback;

import app.scripts.ScriptAdapter;
import app.scripts.LoadScriptsCoroutine;
import app.scripts.data.ScriptRepository;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvalix.android.model.Script;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * 台本列表页面
 *
 * 功能:
 * - 显示台本列表
 * - 下拉刷新
 * - 创建新台本
 */
public final class ScriptListActivity extends AppCompatActivity {

    public ActivityScriptListBinding binding;
    public ScriptRepository scriptRepository;
    public ScriptAdapter scriptAdapter;

    /**
     * Final and shared with the adapter by reference, so it must be changed in place and the
     * adapter notified, never replaced.
     */
    public final ArrayList<Script> scripts = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_script_list, null, false);
        // 逐个查找必需的视图，缺失时报告对应的资源名
        int missingId = R.id.empty_view;
        LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.empty_view);
        if (emptyLayout != null) {
            // missingId tracks the current lookup, so if, for example, rv_scripts is absent, the
            // exception below names rv_scripts.
            missingId = R.id.fab_create_script;
            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_create_script);
            if (fab != null) {
                missingId = R.id.rv_scripts;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_scripts);
                if (recyclerView != null) {
                    missingId = R.id.swipe_refresh;
                    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_refresh);
                    if (swipeRefresh != null) {
                        missingId = R.id.toolbar;
                        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                        if (toolbar != null) {
                            CoordinatorLayout root = (CoordinatorLayout) view;
                            binding = new ActivityScriptListBinding(root, emptyLayout, fab, recyclerView,
                                    swipeRefresh, toolbar);
                            setContentView(root);

                            scriptRepository = ScriptRepository.sharedFactory.getInstance(this);

                            ((MaterialToolbar) binding.toolbar).setNavigationOnClickListener(v -> finish());

                            ((FloatingActionButton) binding.fabCreateScript).setOnClickListener(v -> {
                                // No extras are added, so the editor opens in create mode.
                                Intent intent = new Intent(this, ScriptEditActivity.class);
                                startActivity(intent);
                            });

                            ((SwipeRefreshLayout) binding.swipeRefresh).setOnRefreshListener(new MultiActionHandler(7, this));

                            // The adapter wraps the same scripts instance that getItems returns.
                            scriptAdapter = new ScriptAdapter(scripts, new ScriptItemCallback(2, this));

                            ((RecyclerView) binding.rvScripts).setLayoutManager(new LinearLayoutManager(this));
                            ((RecyclerView) binding.rvScripts).setAdapter(scriptAdapter);

                            // The initial load is started only here in onCreate; returning from
                            // the editor does not start another load in this class.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    new LoadScriptsCoroutine(this, null));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; the message names that view's resource.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final ScriptRepository getScriptRepository() {
        return scriptRepository;
    }

    public final ScriptAdapter getAdapter() {
        return scriptAdapter;
    }

    public final ArrayList<Script> getItems() {
        return scripts;
    }

    /**
     * Stops the pull-to-refresh spinner, whether the refresh was started by a swipe or not.
     */
    public final void hideLoading() {
        ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(false);
    }

    /** The empty view for no scripts, else the list. An empty list also clears the rows shown. */
    public final void showEmptyState(boolean empty) {
        ((LinearLayout) binding.emptyView).setVisibility(empty ? View.VISIBLE : View.GONE);
        // Clears and notifies only when rows are shown, so a repeated empty call does no redundant
        // refresh, and a false argument never touches the list.
        if (empty && !scripts.isEmpty()) {
            scripts.clear();
            scriptAdapter.notifyDataSetChanged();
        }
    }
}
