/*
 * Routes rewarded-video ad events to an AICopywriteFragment or a SafetyCheckInFragment, and also
 * serves several unrelated roles: a Retrofit call adapter, a WorkManager Preference table
 * accessor, a token map keyed by WorkGenerationalId, a digest-based cache-key builder, a
 * RecyclerView-style child bounds finder, an EditText watcher installer, a download-dialog close
 * handler and a window-insets forwarder. Which role a holder plays depends only on the constructor
 * that built it. Every method casts first and second to the types that its role expects. Calling a
 * method on a holder built for another role therefore throws ClassCastException.
 */
package app.reward;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import kotlin.jvm.internal.Intrinsics;

import androidx.work.impl.WorkDatabase_Impl;

import com.lorradex.callbacks.RewardAdListener;
import com.lorradex.events.DownloadEventReporter;
import com.lorradex.rewards.RewardedVideoAd;
import com.lorradex.screens.ActivityCloser;
import com.ss.android.downloadlib.activity.TTDelegateActivity;

import app.ads.RewardVideoAdManager;
import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AnalyticsTracker;
import cache.CacheKey;
import kotlin.collections.CollectionsKt;
import app.ai.result.AICopywriteFragment;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import digest.DigestContainer;
import digest.DigestFactory;
import download.DialogResultListener;
import http.ExecutorRemoteCall;
import room.InsertAdapter;
import retrofit2.Call;
import retrofit2.CallAdapter;
import layout.BoundsCheck;
import layout.ChildBoundsHelper;
import ads.adapter2.AdListenerAdapter;
import app.ads.RewardFollowUpRunnable;
import com.google.android.material.internal.ViewUtils;
import androidx.core.util.Pools;
import pool.FactoryPools;
import app.safety.tab.RewardToastRunnable;
import app.safety.tab.SafetyCheckInFragment;
import androidx.constraintlayout.core.PriorityGoalRow;
import solver.SolverEntry;
import solver.StringBuilders;
import text.InputTextWatcher;
import text.SpannableEditableFactory;
import util.HexChars;
import util.SizedCache;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.WorkGenerationalId;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Shared holder whose behaviour depends on {@code kind}; {@code first} and {@code second} hold its state.
 */
public final class RewardCallbackHolder implements OnApplyWindowInsetsListener, DialogResultListener, RewardAdListener,

CallAdapter

{

/**
 * Role tag set by each constructor. toString reads it, and the int-only constructor uses it to
 * pick how first and second are filled.
 */
public final int kind;

/**
 * Per-role payload. Depending on the role it is a lock object, a cache, a database, a helper, a
 * weak activity reference, a Type or the ad object.
 */
public Object first;

/**
 * Second per-role payload. For ad callbacks it must be the RewardVideoAdManager whose
 * errorListener receives the forwarded events.
 */
public Object second;

@Override
public void onRewardArrived(boolean rewardValid, int rewardType, Bundle bundle) {

			     Log.d("RewardVideoAdManager", "激励视频奖励发放: isRewardValid=" + rewardValid + ", rewardType=" + rewardType);
        // Both branches forward rewardValid unchanged, so the listener gets (rewardType,
        // rewardValid). Nothing is forwarded when the manager has no errorListener.
        RewardVideoAdManager manager = (RewardVideoAdManager) second;
        if (rewardValid) {
            AdListenerAdapter listener = manager.errorListener;
            if (listener != null) {
                listener.onRewardResult(rewardType, true);
            }
        } else {
            AdListenerAdapter listener = manager.errorListener;
            if (listener != null) {
                listener.onRewardResult(rewardType, false);
            }
        }
    }

    @Override
        public void onAdClicked() {
        Log.d("RewardVideoAdManager", "激励视频广告点击");
    }

    @Override
        public void onRewardVerified(boolean verified) {
        Log.d("RewardVideoAdManager", "激励视频奖励验证(已废弃): " + verified);
    }

    /**
     * A first failure schedules one delayed retry instead of reporting. A second failure, or a
     * failure with no ad or a finishing or null activity, reaches onPlaybackError. hasShowRetried
     * is never reset here, so a manager gets at most one retry.
     */
    @Override
        public void onVideoError() {
    Log.e("RewardVideoAdManager", "激励视频播放错误（展示失败）");
    RewardVideoAdManager manager = (RewardVideoAdManager) second;
    // retry showing once while the ad and its activity are still usable
    if (!manager.hasShowRetried && manager.rewardAd != null) {
        Activity activity = manager.activity;
        if (activity != null && !activity.isFinishing()) {
            Log.w("RewardVideoAdManager", "展示失败，尝试重试一次 (hasShowRetried=" + manager.hasShowRetried + ")");
            // The flag is set before the retry is posted, so a second onVideoError for the same
            // manager skips this branch and reports onPlaybackError. At most one retry happens while
            // the flag stays true.
            manager.hasShowRetried = true;
            // The retry runs 1000 ms later on the main looper, with this holder passed along. The
            // early return keeps onPlaybackError from firing for the first failure.
            new Handler(Looper.getMainLooper()).postDelayed(new RewardFollowUpRunnable(9, this), 1000L);
            return;
        }
    }
    // The log records each of the three retry conditions so that the reason the retry was skipped
    // is visible.
    StringBuilder sb = new StringBuilder("不进行展示重试 - hasShowRetried:");
    sb.append(manager.hasShowRetried);
    sb.append(", 广告对象:");
    sb.append(manager.rewardAd != null);
    sb.append(", Activity状态:");
    Activity activity = manager.activity;
    sb.append(activity != null && !activity.isFinishing());
    Log.e("RewardVideoAdManager", sb.toString());
    AdListenerAdapter listener = manager.errorListener;
    if (listener != null) {
        listener.onPlaybackError();
    }
}

/**
 * Only kind 13 listeners are treated as AICopywriteFragment; any other kind is cast to
 * SafetyCheckInFragment. A listener of another type would throw at the cast.
 */
@Override
        public void onAdClosed() {
  Log.d("RewardVideoAdManager", "激励视频广告关闭");
AdListenerAdapter listener = ((RewardVideoAdManager) second).errorListener;
if (listener != null) {
    // Kind 13 targets are AICopywriteFragment. Every other kind is cast to SafetyCheckInFragment.
    switch (listener.kind) {
        case 13:
            AICopywriteFragment aiFragment = (AICopywriteFragment) listener.target;
            Log.d("AICopywriteFragment", "激励视频广告已关闭，检查用户是否获得了观看奖励: "+aiFragment.isAdLoaded);
            // isAdLoaded acts as the "reward received" flag here. When it is false, the stored
            // prompt is cleared so that no copy is generated later.
            if (aiFragment.isAdLoaded) {
                Log.d("AICopywriteFragment", "用户已获得奖励，准备生成文案");
                Toast.makeText(aiFragment.requireContext(), "广告观看完成，开始生成文案", Toast.LENGTH_SHORT).show();
                new Handler(Looper.getMainLooper()).postDelayed(new RewardFollowUpRunnable(17, aiFragment), 300L);
            } else {
                Log.d("AICopywriteFragment", "用户未获得奖励，不生成文案");
                aiFragment.pendingPrompt = null;
            }
            break;
        default:
            SafetyCheckInFragment safetyFragment = (SafetyCheckInFragment) listener.target;
            safetyFragment.loaded = false;
            break;
    }
}
    }

    /**
     * With no executor the original Call is returned unwrapped. Otherwise it is wrapped in
     * ExecutorRemoteCall bound to that executor.
     */
    @Override
        public Object adapt(Call call) {
        Executor executor = (Executor) second;
        return executor != null ? new ExecutorRemoteCall(executor, call) : call;
    }

    /**
     * The response type is whatever Type was stored in first at construction.
     */
    @Override
        public Type responseType() {
        return (Type) first;
    }

    /**
     * Unlike the other ad callbacks, this one also needs first to be the RewardedVideoAd, so
     * holders used as ad listeners must carry the ad in first.
     */
    @Override
        public void onAdShown() {
        RewardedVideoAd rewardAd = (RewardedVideoAd) first;
        Log.d("RewardVideoAdManager", "激励视频广告展示");
        // Any exception while reading mediation eCPM details is only logged, so the listener
        // notification below still runs.
        try {
            if (rewardAd.getMediationManager() != null && rewardAd.getMediationManager().getShowEcpm() != null) {
                Log.d("RewardVideoAdManager", "广告信息: ecpm=" + rewardAd.getMediationManager().getShowEcpm().getEcpm() + ", sdkName=" + rewardAd.getMediationManager().getShowEcpm().getSdkName() + ", slotId=" + rewardAd.getMediationManager().getShowEcpm().getSlotId());
            }
        } catch (Exception e) {
            Log.w("RewardVideoAdManager", "获取广告信息失败: " + e.getMessage());
        }

        AdListenerAdapter listener = ((RewardVideoAdManager) second).errorListener;
if (listener != null) {
    switch (listener.kind) {
        case 13:
            Log.d("AICopywriteFragment", "广告开始展示");
            AICopywriteFragment aiFragment = (AICopywriteFragment) listener.target;
            // The flag makes the analytics event fire only on the first show while the flag stays
            // true. Later onAdShown calls change nothing.
            if (!aiFragment.isAdShowing) {
                aiFragment.isAdShowing = true;
                AnalyticsTracker.track(AdEventFactory.create(AdEventType.AI_REWARDED));
            }
            break;
        default:
            SafetyCheckInFragment safetyFragment = (SafetyCheckInFragment) listener.target;
            if (!safetyFragment.isBusy) {
                safetyFragment.isBusy = true;
                AnalyticsTracker.track(AdEventFactory.create(AdEventType.SAFETY_REWARDED));
            }
            break;
    }
}
    }

    /**
     * For kind 13, a skip is treated as real only when no reward was recorded. In that case the
     * user is told and the pending prompt is dropped.
     */
    @Override
public void onVideoSkipped() {
        Log.d("RewardVideoAdManager", "激励视频被跳过");
        AdListenerAdapter listener = ((RewardVideoAdManager) second).errorListener;
        if (listener != null) {
            switch (listener.kind) {
                case 13:
                    AICopywriteFragment aiFragment = (AICopywriteFragment) listener.target;
                    Log.d("AICopywriteFragment", "onVideoSkipped 回调，当前 isRewardReceived 状态: "+aiFragment.isAdLoaded);
                    if (!aiFragment.isAdLoaded) {
                        Log.d("AICopywriteFragment", "用户确实跳过了广告");
                        Toast.makeText(aiFragment.requireContext(), "需要观看完整视频才能继续使用AI文案功能", Toast.LENGTH_SHORT).show();
                        aiFragment.pendingPrompt = null;
                    }
                    break;
                default:
                    SafetyCheckInFragment safetyFragment = (SafetyCheckInFragment) listener.target;
                    safetyFragment.loaded = false;
                    // getActivity returns null when the fragment is detached, and then the toast
                    // runnable is not posted.
                    Activity activity = safetyFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new RewardToastRunnable(safetyFragment, 1));
                    }
                    break;
            }
        }
    }

    /**
     * Completion is forwarded as is; the listener decides what completion means.
     */
    @Override
        public void onVideoComplete() {
        Log.d("RewardVideoAdManager", "激励视频播放完成");
        AdListenerAdapter listener = ((RewardVideoAdManager) second).errorListener;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

/**
 * The argument order is (first, kind, second).
 */
public RewardCallbackHolder(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The argument order is (second, first, kind). The boolean is only there to tell the two
     * overloads apart and is not stored.
     */
    public RewardCallbackHolder(Object second, Object first, int kind, boolean flag) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Builds the state for the digest-cache and token-map roles from the kind alone.
     */
    public RewardCallbackHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 6 makes getSafeKey work: a SizedCache created with 1000L, plus a thread-safe
            // pool of 10 DigestFactory-built containers for calculateHexString.
            case 6:
                this.first = new SizedCache(1000L);
                this.second = FactoryPools.threadSafe(10, new DigestFactory(0));
                return;
            // Kind 7 leaves both first and second null.
            case 7:
                return;
            // Every other kind gets a private lock object in first and an insertion-ordered token
            // map in second, used by remove, tokenFor, contains and removeAll.
            default:
                this.first = new Object();
                this.second = new LinkedHashMap<>();
                return;
        }
    }

    /**
     * Kind 8. The BoundsCheck is created once and reused by findViewInRange and
     * isViewWithinBounds, which overwrite its fields on each call.
     */
    public RewardCallbackHolder(ChildBoundsHelper helper) {
        this.kind = 8;
        this.first = helper;
        BoundsCheck boundsCheck = new BoundsCheck();
        boundsCheck.flags = 0;

        this.second = boundsCheck;
    }

    /**
     * Kind 5. The watcher is attached to the EditText, and every EditText is given the same shared
     * editable factory.
     */
    public RewardCallbackHolder(EditText editText) {
        this.kind = 5;
        this.first = editText;
        InputTextWatcher watcher = new InputTextWatcher(editText);
        this.second = watcher;
        editText.addTextChangedListener(watcher);
        // Double-checked lazy creation: the unlocked check avoids locking once the factory exists,
        // and the second check under LOCK stops two threads from both creating it.
        if (SpannableEditableFactory.instance == null) {
            synchronized (SpannableEditableFactory.LOCK) {
                if (SpannableEditableFactory.instance == null) {
                    SpannableEditableFactory factory = new SpannableEditableFactory();
                    try {
                        // The class is looked up without being initialised. If the lookup fails,
                        // watcherClass is left unset and the factory is still published.
                        SpannableEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, SpannableEditableFactory.class.getClassLoader());
                    } catch (Throwable ignored) {
                        // the watcher class is optional
                    }
                    SpannableEditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(SpannableEditableFactory.instance);
    }

    /**
     * Kind 0. The InsertAdapter is bound to the same database that getLongValue and
     * insertPreference use.
     */
    public RewardCallbackHolder(WorkDatabase_Impl workDatabase_Impl) {
        this.kind = 0;
        this.first = workDatabase_Impl;
        this.second = new InsertAdapter(workDatabase_Impl, 1);
    }

 /**
  * Kind 4. The activity is held weakly so that the holder does not keep it alive; second is the
  * value reported on close.
  */
 public RewardCallbackHolder(TTDelegateActivity activity, String value) {
        this.kind = 4;

        this.first = new WeakReference<>(activity);
        this.second = value;
    }

    /**
     * Kind 11. Only second is set; first stays null unless assigned later through the public
     * field.
     */
    public RewardCallbackHolder(PriorityGoalRow row) {
        this.kind = 11;
        this.second = row;
    }

    /**
     * Returns null both when no row matches the key and when the stored long_value is NULL. Only
     * the first row is read.
     */
    public Long getLongValue(String key) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        statement.bindString(1, key);
        WorkDatabase_Impl database = (WorkDatabase_Impl) this.first;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            Long value = null;
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    value = Long.valueOf(cursor.getLong(0));
                }
            }
            return value;
        } finally {
            // The cursor and the pooled query are released even when reading throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Tests only for null. A non-null second that is not a Boolean makes the cast throw instead of
     * returning true.
     */
    public boolean hasValue() {
        return (Boolean) second != null;
    }

    /**
     * Hashes the key with a pooled digest and renders it as hex. The container is always returned
     * to the pool, even if writing the key throws.
     */
    public String calculateHexString(CacheKey key) {
        DigestContainer container = (DigestContainer) ((Pools.Pool) this.second).acquire();
        String hex;
        try {
            key.writeTo(container.messageDigest);
            byte[] digest = container.messageDigest.digest();
            char[] buffer = HexChars.BUFFER;
            // HexChars.BUFFER is shared by all callers, so it is locked while it is filled and
            // copied into the String.
            synchronized (buffer) {
                for (int i = 0; i < digest.length; i++) {
                    byte value = digest[i];
                    int index = i * 2;
                    char[] digits = HexChars.DIGITS;
                    // Each byte fills two slots: the high nibble then the low nibble. For example,
                    // byte 0xA3 at i = 1 writes DIGITS[10] to index 2 and DIGITS[3] to index 3.
                    buffer[index] = digits[(value & 0xff) >>> 4];
                    buffer[index + 1] = digits[value & 0xf];
                }
                hex = new String(buffer);
            }
        } finally {
            ((Pools.Pool) this.second).release(container);
        }
        return hex;
    }

    /**
     * Returns the removed token, or null when the id was not present.
     */
    public StartStopToken remove(WorkGenerationalId id) {
        StartStopToken token;
        synchronized (this.first) {
            token = (StartStopToken) ((LinkedHashMap) this.second).remove(id);
        }
        return token;
    }

    /**
     * Get-or-create under the lock. Repeated calls with an equal id return the same token until
     * remove or removeAll drops it.
     */
    public StartStopToken tokenFor(WorkGenerationalId id) {
        StartStopToken token;
        synchronized (this.first) {
            LinkedHashMap tokens = (LinkedHashMap) this.second;
            Object existing = tokens.get(id);
            if (existing == null) {
                existing = new StartStopToken(id);
                tokens.put(id, existing);
            }
            token = (StartStopToken) existing;
        }
        return token;
    }

    /**
     * Scans child indices from fromIndex toward toIndex, excluding toIndex. For example, 0 to 3
     * checks 0, 1 and 2, and 3 to 0 checks 3, 2 and 1; equal indices return null at once.
     */
    public View findViewInRange(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        View view;
        ChildBoundsHelper helper = (ChildBoundsHelper) this.first;
        int parentStart = helper.parentStart();
        int parentEnd = helper.parentEnd();
        int step = toIndex > fromIndex ? 1 : -1;
        View fallback = null;
        while (fromIndex != toIndex) {
            view = helper.layoutManager.childAt(fromIndex);
            int childStart = helper.childStart(view);
            int childEnd = helper.childEnd(view);
            BoundsCheck boundsCheck = (BoundsCheck) this.second;
            boundsCheck.parentStart = parentStart;
            boundsCheck.parentEnd = parentEnd;
            boundsCheck.childStart = childStart;
            boundsCheck.childEnd = childEnd;
            // A match on preferredFlags ends the scan immediately. A zero value skips this test.
            if (preferredFlags != 0) {
                boundsCheck.flags = preferredFlags;
                if (boundsCheck.matches()) {
                    return view;
                }
            }
            // Acceptable matches do not stop the scan. Each one overwrites fallback, so the last
            // acceptable view in scan order is returned when nothing preferred matches.
            if (acceptableFlags != 0) {
                ((BoundsCheck) this.second).flags = acceptableFlags;
                if (((BoundsCheck) this.second).matches()) {
                    fallback = view;
                }
            }
            fromIndex += step;
        }
        return fallback;
    }

    /**
     * Checks membership under the same lock that guards every other access to the token map.
     */
    public boolean contains(WorkGenerationalId id) {
        boolean containsKey;
        synchronized (this.first) {
            containsKey = ((LinkedHashMap) this.second).containsKey(id);
        }
        return containsKey;
    }

    /**
     * The lookup and the store take the lock separately and the hash is computed outside it, so
     * two threads can compute the same key at once; both then store the same string.
     */
    public String getSafeKey(CacheKey key) {
        String safeKey;
        synchronized (((SizedCache) this.first)) {
            safeKey = (String) ((SizedCache) this.first).get(key);
        }
        if (safeKey == null) {
            safeKey = calculateHexString(key);
        }
        // The key is stored again on every call, cache hits included.
        synchronized (((SizedCache) this.first)) {
            ((SizedCache) this.first).put(key, safeKey);
        }
        return safeKey;
    }

    /**
     * Fills the shared BoundsCheck with the parent's and the view's edges and tests them against a
     * fixed flag set.
     */
    public boolean isViewWithinBounds(View view) {
        ChildBoundsHelper helper = (ChildBoundsHelper) this.first;
        int parentStart = helper.parentStart();
        int parentEnd = helper.parentEnd();
        int childStart = helper.childStart(view);
        int childEnd = helper.childEnd(view);
        BoundsCheck boundsCheck = (BoundsCheck) this.second;
        boundsCheck.parentStart = parentStart;
        boundsCheck.parentEnd = parentEnd;
        boundsCheck.childStart = childStart;
        boundsCheck.childEnd = childEnd;
        boundsCheck.flags = 24579;
        return boundsCheck.matches();
    }

     /**
      * Removes every token whose id has the given workSpecId, whatever its generation, and returns
      * those tokens in map insertion order.
      */
     public List removeAll(String workSpecId) {
        List removed;
        synchronized (this.first) {
            LinkedHashMap tokens = (LinkedHashMap) this.second;
            LinkedHashMap matches = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) tokens.entrySet()) {
                if (Intrinsics.areEqual(((WorkGenerationalId) entry.getKey()).getWorkSpecId(), workSpecId)) {
                    matches.put(entry.getKey(), entry.getValue());
                }
            }
            // Entries are removed only after iteration has finished, because removing from the map
            // while iterating its entrySet would throw ConcurrentModificationException.
            for (WorkGenerationalId id : (Set<WorkGenerationalId>) matches.keySet()) {
                ((LinkedHashMap) this.second).remove(id);
            }
            removed = CollectionsKt.toList(matches.values());
        }

        return removed;
    }

    /**
     * Reports the stored value and then closes the activity if the weak reference still holds it.
     * get() may return null once the activity has been collected.
     */
    @Override
    public void onClosed() {
        DownloadEventReporter.report((String) this.second);
        ActivityCloser.close((Activity) ((WeakReference) this.first).get());
    }

    @Override
    public void onClosedWithReason(String reason) {
        DownloadEventReporter.reportWithDetail((String) this.second, reason);
        ActivityCloser.close((Activity) ((WeakReference) this.first).get());
    }

/**
 * If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the write back.
 */
public void insertPreference(Preference entity) {
        WorkDatabase_Impl database = (WorkDatabase_Impl) this.first;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((InsertAdapter) this.second).insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * A fresh copy of the initial padding goes to the listener, so any changes it makes leave the
     * stored padding in second untouched for later inset passes.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ViewUtils.RelativePadding padding = new ViewUtils.RelativePadding(0, 0, 0, 0);
        ViewUtils.RelativePadding initial = (ViewUtils.RelativePadding) this.second;
        padding.start = initial.start;
        padding.top = initial.top;
        padding.end = initial.end;
        padding.bottom = initial.bottom;
        return ((ViewUtils.OnApplyWindowInsetsListener) this.first).onApplyWindowInsets(view, insets, padding);
    }

    /**
     * Only kind 11 gets a custom form: nine strengths inside brackets, followed by the entry
     * itself. Other kinds use Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 11:
                SolverEntry entry = (SolverEntry) this.first;
                String text = "[ ";
                if (entry != null) {
                    // The strengths array must hold at least nine values. When first is null the
                    // loop is skipped and only the brackets and the null entry are printed.
                    for (int i = 0; i < 9; i++) {
                        text = StringBuilders.of(text).append(((SolverEntry) this.first).strengths[i]).append(" ").toString();
                    }
                }
                StringBuilder builder = StringBuilders.withSuffix(text, "] ");
                builder.append((SolverEntry) this.first);
                return builder.toString();
            default:
                return super.toString();
        }
    }

}
