/*
 * Paged list of the signed-in user's AI generation history. onCreate binds the views, gives
 * HistoryAdapter the items list, adds scroll, back-button and pull-to-refresh handlers, and then
 * calls loadHistory(true). loadHistory checks login and the isLoading flag, resets paging on
 * request, shows a spinner for appended pages, and launches a HistoryPageLoadTask on an IO
 * coroutine with this activity and the reset flag. updateEmptyView shows either the empty view or
 * the list, depending on whether items is empty.
 */
package com.zalvalix.android.ui.ai;

import app.db.MultiActionHandler;

import app.ai.result.HistoryAdapter;
import app.ai.result.HistoryItemAction;
import app.ai.result.HistoryPageLoadTask;
import app.ai.result.HistoryScrollListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvalix.android.R;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import listeners.ActivityClickListener;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import app.session.UserManager;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.EmptyCoroutineContext;

public final class AIHistoryActivity extends AppCompatActivity {
    public static final int $stable;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public RecyclerView rvHistory;
    public LinearLayout emptyView;
    public ImageButton btnBack;
    /**
     * Passed to HistoryAdapter in onCreate; updateEmptyView reads it to decide which view is
     * visible.
     */
    public final ArrayList items = new ArrayList();
    public HistoryAdapter adapter;
    /**
     * Page to request next; it starts at 1 and a reset load sets it back to 1.
     */
    public int page = 1;
    public boolean hasMore = true;
    /**
     * Set before a load starts, and loadHistory never clears it. While it is true, further
     * loadHistory calls return without doing anything.
     */
    public boolean isLoading;

    static {
        $stable = 0;
    }

    // 列表为空时显示空视图，否则显示列表
    public static final void updateEmptyView(AIHistoryActivity activity) {
        // A view field that onCreate has not yet assigned throws through Intrinsics here, as it
        // does for every view field read in this class.
        View emptyView = activity.emptyView;
        if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
            throw null;
        }
        ArrayList items = activity.items;
        boolean empty = items.isEmpty();
        int gone = 8;
        // 0 is VISIBLE and 8 is GONE. An empty items list therefore shows the empty view and hides
        // the list, and a non-empty list does the opposite.
        emptyView.setVisibility(empty ? 0 : 8);
        View rvHistory = activity.rvHistory;
        if (rvHistory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvHistory");
            throw null;
        }
        rvHistory.setVisibility(!items.isEmpty() ? 0 : gone);
    }

    public final void loadHistory(boolean reset) {
        Integer userId = UserManager.currentUserId();
        // With no signed-in user, this stops any refresh spinner, shows a short toast and returns
        // before isLoading or the paging fields change.
        if (userId == null) {
            if (this.swipeRefresh != null) {
                this.swipeRefresh.setRefreshing(false);
            }
            Toast.makeText(this, "请先登录", 0).show();
            return;
        }

        // Drops a second trigger while a load is in flight, so scroll and refresh events cannot
        // start parallel tasks.
        if (this.isLoading) {
            return;
        }

        this.isLoading = true;
        // A reset restarts paging. For example, after pages 1 to 3 were loaded, a refresh requests
        // page 1 again with hasMore set back to true.
        if (reset) {
            this.page = 1;
            this.hasMore = true;
        }

        // Only non-reset loads show the progress bar, and only when the swipe-refresh spinner is
        // not already running, so this method never adds a second indicator.
        if (!reset) {
            SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
            if (swipeRefresh == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                throw null;
            }
            if (!swipeRefresh.isRefreshing()) {
                View progressBar = this.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(0);
            }
        }

        // Each call creates a new CoroutineScope on the IO dispatcher. The task receives the user
        // id, this activity and the reset flag.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new HistoryPageLoadTask(userId, this, reset).run(continuation));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ai_history);
        this.btnBack = (ImageButton)this.findViewById(R.id.btnBack);
        this.swipeRefresh = (SwipeRefreshLayout)this.findViewById(R.id.swipeRefresh);
        this.rvHistory = (RecyclerView)this.findViewById(R.id.rvHistory);
        this.emptyView = (LinearLayout)this.findViewById(R.id.empty_view);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
        SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
        if (swipeRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }

        swipeRefresh.setColorSchemeResources(R.color.ai_primary);
        // The adapter gets two HistoryItemAction handlers bound to this activity, distinguished by
        // their int argument, 0 or 1.
        this.adapter = new HistoryAdapter(this.items, new HistoryItemAction(this, 0), new HistoryItemAction(this, 1));
        RecyclerView rvHistory = this.rvHistory;
        if (rvHistory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvHistory");
            throw null;
        }

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory = this.rvHistory;
        if (rvHistory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvHistory");
            throw null;
        }

        HistoryAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        rvHistory.setAdapter(adapter);
        rvHistory = this.rvHistory;
        if (rvHistory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvHistory");
            throw null;
        }

        rvHistory.addOnScrollListener(new HistoryScrollListener(0, this));
        View btnBack = this.btnBack;
        if (btnBack == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }

        btnBack.setOnClickListener(new ActivityClickListener(5, this));
        swipeRefresh = this.swipeRefresh;
        if (swipeRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }

        swipeRefresh.setOnRefreshListener(new MultiActionHandler(3, this));
        // The first load is a reset load, so it starts at page 1 and shows no progress bar.
        this.loadHistory(true);
    }
}
