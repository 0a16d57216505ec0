/*
 * Shows one AI writing result, which is generated live, loaded from history, or passed in through
 * the intent. onCreate reads the extras and picks a path: with use_stream, a positive user_id and
 * a non-empty prompt it calls startGeneration. With empty content and a positive history_id it
 * runs AiResultLoadTask on IO behind the loading overlay, and otherwise it shows the given prompt
 * and content. startGeneration tags each request with a new generationId and runs AiGenerationTask
 * on the main dispatcher. The static handleGenerationError and handleGenerationComplete end a
 * request: they retry once, classify failures and track analytics, and the finished flag allows
 * only one outcome to be recorded.
 */
package com.zalvalix.android.ui.ai;

import app.ai.result.AiGenerationTask;
import app.ai.result.AiResultLoadTask;
import app.ai.result.ResultButtonClickListener;

import analytics.AnalyticsEvent;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import com.zalvalix.android.R;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlin.ranges.IntRange;

import analytics.AiAccessType;
import analytics.AiFailureReason;
import analytics.AnalyticsTracker;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import app.scripts.data.ScriptRepository;

import app.session.UserManager;
import app.util.ToastHelper;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AIResultActivity extends AppCompatActivity {
    public static final int $stable;
    /**
     * Null unless the history_id extra is positive; only a non-null value lets onCreate load the
     * result from history.
     */
    public Integer historyId;
    public ImageButton btnBack;
    public TextView tvTitle;
    public TextView tvPrompt;
    public TextView tvContent;
    public TextView tvWordCount;
    public MaterialButton btnCopy;
    public FrameLayout loadingOverlay;
    public TextView tvAiGeneratedTag;
    public MaterialButton btnSaveToScript;
    /**
     * Limits ai_generate_start to one event, even though a retry calls startGeneration again.
     */
    public boolean startLogged;
    /**
     * Set by the first success or failure. After that, handleGenerationError,
     * handleGenerationComplete and reportFailure do nothing, and this class never clears the flag.
     */
    public boolean finished;
    /**
     * FREE unless onCreate finds an enum constant whose value equals the ai_access_type extra.
     * Every analytics event here sends it as access_type.
     */
    public AiAccessType accessType;
    public ProgressBar progressGenerating;
    public ScriptRepository scriptRepository;
    /**
     * Set by startGeneration and cleared when handleGenerationError gives up; other code reads it
     * through getGenerating.
     */
    public boolean isGenerating;
    /**
     * Retries spent on the current prompt. It is reset to 0 on completion or after the final
     * failure.
     */
    public int retryCount;
    /**
     * Incremented by each startGeneration and passed to AiGenerationTask. handleGenerationError
     * ignores failures whose id no longer matches; for example, once a retry makes it 2, a late
     * failure tagged 1 is dropped.
     */
    public int generationId;
    public String prompt = "";
    /**
     * The generated or loaded text. It is emptied at the start of each generation, and in
     * handleGenerationComplete its emptiness decides between success and EMPTY_RESPONSE.
     */
    public String content = "";
    /**
     * With a value of 1, a failed request is retried once before the error is shown and reported.
     */
    public final int maxRetries;

    static {
        $stable = 0;
    }

    public AIResultActivity() {
        this.maxRetries = 1;
        this.accessType = AiAccessType.FREE;
    }

    public static final void handleGenerationError(AIResultActivity activity, int requestId, int userId, String prompt, String errorMessage, Integer statusCode) {
        // 只处理当前这次请求的失败
        if (requestId == activity.generationId && !activity.finished) {
            // With maxRetries at 1, the first failure sees retryCount 0, raises it to 1 and
            // restarts with the same prompt. A second failure finds 1 < 1 false and goes on to
            // report the error.
            int retryCount = activity.retryCount;
            if (retryCount < activity.maxRetries) {
                activity.retryCount = retryCount + 1;
                Log.d("AIResult", "\u6b63\u5728\u91cd\u8bd5\u7b2c " + activity.retryCount + " \u6b21...");
                // startGeneration increments generationId, so any further failure from the
                // abandoned attempt no longer matches and is ignored here.
                activity.startGeneration(userId, prompt);
            } else {
                // Giving up: hide the progress indicator, clear the generating flag and reset
                // retryCount so that a later attempt gets its own retry.
                activity.showGenerating(false);
                activity.isGenerating = false;
                activity.retryCount = 0;
                // 按状态码或错误信息归类失败原因
                AiFailureReason reason;
                // A status code takes precedence over the message text. 400 is invalid request,
                // 401 or 403 is auth expired and 429 is rate limited. 500 to 599 inclusive is
                // server error, and anything else is unknown; for example, 404 is UNKNOWN and 503
                // is SERVER_ERROR.
                if (statusCode != null) {
                    if (statusCode.intValue() == 400) {
                        reason = AiFailureReason.INVALID_REQUEST;
                    } else if (statusCode.intValue() != 401 && statusCode.intValue() != 403) {
                        if (statusCode.intValue() == 429) {
                            reason = AiFailureReason.RATE_LIMITED;
                        } else {
                            IntRange serverErrorRange = new IntRange(500, 599);
                            int code = statusCode;
                            reason = 500 <= code && code <= serverErrorRange.getLast() ? AiFailureReason.SERVER_ERROR : AiFailureReason.UNKNOWN;
                        }
                    } else {
                        reason = AiFailureReason.AUTH_EXPIRED;
                    }
                } else {
                    // Without a code, the message is lowercased with Locale.ROOT so the lowercase
                    // patterns match whatever the case or device locale, and a null message
                    // becomes empty and ends up UNKNOWN. Checks run in order: timeout wording,
                    // then host, route or connection failures as NETWORK, then 'parse' or the
                    // other listed term as STREAM_PARSE, then 'empty response' or its listed
                    // counterpart, and otherwise UNKNOWN. For example, 'Failed to connect' is
                    // NETWORK.
                    String lowerMessage = (errorMessage == null ? "" : errorMessage).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerMessage, "toLowerCase(...)");
                    reason = !StringsKt.contains(lowerMessage, "timeout", false) && !StringsKt.contains(lowerMessage, "timed out", false)
                            ? !StringsKt.contains(lowerMessage, "unable to resolve host", false) && !StringsKt.contains(lowerMessage, "no address associated", false)
                            && !StringsKt.contains(lowerMessage, "network is unreachable", false) && !StringsKt.contains(lowerMessage, "connection refused", false)
                            && !StringsKt.contains(lowerMessage, "failed to connect", false)
                            ? !StringsKt.contains(lowerMessage, "\u89e3\u6790", false) && !StringsKt.contains(lowerMessage, "parse", false)
                            ? !StringsKt.contains(lowerMessage, "empty response", false) && !StringsKt.contains(lowerMessage, "\u65e0\u54cd\u5e94\u4f53", false)
                            ? AiFailureReason.UNKNOWN : AiFailureReason.EMPTY_RESPONSE : AiFailureReason.STREAM_PARSE : AiFailureReason.NETWORK
                            : AiFailureReason.TIMEOUT;
                }
                // reportFailure sets finished, so later error or completion callbacks for this
                // activity change nothing.
                activity.reportFailure(reason);
                String message;
                errorMessage = errorMessage == null ? "" : errorMessage;
                // The shown message uses its own case-insensitive checks, in a different order
                // from the analytics reason. Host or unreachable-network wording comes first, then
                // timeout, then refused or failed connections, then the status code, and finally a
                // generic text. For example, 'Unable to resolve host (timeout)' is tracked as
                // TIMEOUT but gets the network message, and 'Connection refused' is NETWORK in
                // analytics but gets the connection message.
                if (!StringsKt.contains(errorMessage, "Unable to resolve host", true) && !StringsKt.contains(errorMessage, "No address associated", true)
                        && !StringsKt.contains(errorMessage, "Network is unreachable", true)) {
                    if (!StringsKt.contains(errorMessage, "timeout", true) && !StringsKt.contains(errorMessage, "timed out", true)) {
                        if (!StringsKt.contains(errorMessage, "Connection refused", true) && !StringsKt.contains(errorMessage, "Failed to connect", true)) {
                            // Codes map to fixed texts for 400, 401 or 403, 404, 429, 500, 502 or
                            // 503, and 504. Any other code, such as 418, gets a text with the
                            // number embedded in it.
                            if (statusCode != null) {
                                if (statusCode.intValue() == 400) {
                                    message = "\u8bf7\u6c42\u53c2\u6570\u6709\u8bef\uff0c\u8bf7\u4fee\u6539\u540e\u91cd\u8bd5";
                                } else if (statusCode.intValue() != 401 && statusCode.intValue() != 403) {
                                    if (statusCode.intValue() == 404) {
                                        message = "\u670d\u52a1\u63a5\u53e3\u4e0d\u5b58\u5728\uff0c\u8bf7\u66f4\u65b0App\u7248\u672c";
                                    } else if (statusCode.intValue() == 429) {
                                        message = "\u8bf7\u6c42\u592a\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                                    } else if (statusCode.intValue() == 500) {
                                        message = "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                                    } else if (statusCode.intValue() != 502 && statusCode.intValue() != 503) {
                                        if (statusCode.intValue() == 504) {
                                            message = "\u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                                        } else {
                                            message = "\u8bf7\u6c42\u5931\u8d25\uff08\u9519\u8bef\u7801\uff1a" + statusCode
                                                    + "\uff09\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                                        }
                                    } else {
                                        message = "AI\u670d\u52a1\u6682\u65f6\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                                    }
                                } else {
                                    message = "\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55";
                                }
                            } else {
                                message = "\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5";
                            }
                        } else {
                            message = "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                        }
                    } else {
                        message = "\u8fde\u63a5\u8d85\u65f6\uff0cAI\u670d\u52a1\u54cd\u5e94\u8f83\u6162\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                    }
                } else {
                    message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5";
                }
                TextView tvContent = activity.tvContent;
                if (tvContent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvContent");
                    throw null;
                }
                // The message replaces the content area and is also shown as a toast, subject to
                // the duplicate check below.
                tvContent.setText(message);
                Intrinsics.checkNotNullParameter(message, "message");
                // 相同提示 2 秒内不重复弹出
                long currentTimeMillis = System.currentTimeMillis();
                // ToastHelper's last message and time are static fields, so a matching text
                // recorded by any caller within the last 2000 ms suppresses this toast. For
                // example, the same text 1500 ms later is skipped, while at 2000 ms it shows.
                // Toast length 1 is LENGTH_LONG.
                if (!message.equals(ToastHelper.lastMessage) || currentTimeMillis - ToastHelper.lastShownTime >= 2000L) {
                    ToastHelper.lastMessage = message;
                    ToastHelper.lastShownTime = currentTimeMillis;
                    Toast.makeText(activity, message, 1).show();
                }
            }
        }
    }

    /**
     * Ends a generation without checking generationId. Unless an outcome was already recorded, it
     * resets retryCount. Non-empty content is then tracked as ai_generate_success with the access
     * type, and empty content goes to reportFailure as EMPTY_RESPONSE.
     */
    public static final void handleGenerationComplete(AIResultActivity activity) {
        if (!activity.finished) {
            activity.retryCount = 0;
            if (activity.content.length() > 0) {
                activity.finished = true;
                AiAccessType accessType = activity.accessType;
                Intrinsics.checkNotNullParameter(accessType, "accessType");
                AnalyticsTracker.track(new AnalyticsEvent("ai_generate_success", MapsKt.mapOf(new Pair("access_type", accessType.value))));
            } else {
                activity.reportFailure(AiFailureReason.EMPTY_RESPONSE);
            }
        }
    }

    /**
     * Fills the prompt, content and count from the fields. The count is String.length(), so a
     * character outside the Basic Multilingual Plane adds 2. The AI tag is made visible only for
     * non-empty content and is never hidden here.
     */
    public final void showResult() {
        TextView tvPrompt = this.tvPrompt;
        if (tvPrompt == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPrompt");
            throw null;
        }

        tvPrompt.setText(this.prompt);
        TextView tvContent = this.tvContent;
        if (tvContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvContent");
            throw null;
        }

        tvContent.setText(this.content);
        TextView tvWordCount = this.tvWordCount;
        if (tvWordCount == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWordCount");
            throw null;
        }

        tvWordCount.setText("共" + this.content.length() + "字");
        if (this.content.length() > 0) {
            View tvAiGeneratedTag = this.tvAiGeneratedTag;
            if (tvAiGeneratedTag == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvAiGeneratedTag");
                throw null;
            }

            tvAiGeneratedTag.setVisibility(0);
        }
    }

    public final void startGeneration(int userId, String prompt) {
        if (!this.startLogged) {
            this.startLogged = true;
            AiAccessType accessType = this.accessType;
            Intrinsics.checkNotNullParameter(accessType, "accessType");
            AnalyticsTracker.track(new AnalyticsEvent("ai_generate_start", MapsKt.mapOf(new Pair("access_type", accessType.value))));
        }
        // Pre-increment, so for example the first call tags its task 1 and the retry tags it 2.
        // The value is captured in requestId for the coroutine.
        int requestId = ++this.generationId;
        this.isGenerating = true;
        // Clearing the text before launch stops leftover text from an earlier attempt from
        // counting as success when handleGenerationComplete checks content.
        this.content = "";
        TextView tvContent = this.tvContent;
        if (tvContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvContent");
            throw null;
        }
        tvContent.setText("");
        TextView tvWordCount = this.tvWordCount;
        if (tvWordCount == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWordCount");
            throw null;
        }
        tvWordCount.setText("\u51710\u5b57");
        showGenerating(true);
        // Each call creates a new CoroutineScope on the main dispatcher. The task receives the
        // user id, request id, this activity and prompt.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AiGenerationTask(userId, requestId, this, prompt).run(continuation));
    }

    /**
     * Toggles the progress indicator and switches the title between an in-progress caption and a
     * result caption.
     */
    public final void showGenerating(boolean generating) {
        if (generating) {
            View progressGenerating = this.progressGenerating;
            if (progressGenerating == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressGenerating");
                throw null;
            }
            progressGenerating.setVisibility(0);
            TextView tvTitle = this.tvTitle;
            if (tvTitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            tvTitle.setText("AI\u521b\u4f5c\u4e2d...");
        } else {
            View progressGenerating = this.progressGenerating;
            if (progressGenerating == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressGenerating");
                throw null;
            }
            progressGenerating.setVisibility(8);
            TextView tvTitle = this.tvTitle;
            if (tvTitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            tvTitle.setText("\u521b\u4f5c\u7ed3\u679c");
        }
    }

    /**
     * Shows or hides the loading overlay; 0 is VISIBLE and 8 is GONE.
     */
    public final void showLoading(boolean loading) {
        View loadingOverlay = this.loadingOverlay;
        if (loadingOverlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
            throw null;
        }
        loadingOverlay.setVisibility(loading ? 0 : 8);
    }

    /** The result helpers' name for {@link #showLoading}. */
    public final void setLoading(boolean loading) {
        showLoading(loading);
    }

    /** The result helpers' name for {@link #isGenerating}. */
    public final boolean getGenerating() {
        return this.isGenerating;
    }

    /** The repository the result helpers save scripts through. */
    public final ScriptRepository getScriptRepository() {
        return this.scriptRepository;
    }

    /**
     * Tracks ai_generate_fail with the access type and failure reason. The finished guard makes it
     * fire at most once, and it also blocks a later success event.
     */
    public final void reportFailure(AiFailureReason reason) {
        if (this.finished) {
            return;
        }

        this.finished = true;
        AiAccessType accessType = this.accessType;
        Intrinsics.checkNotNullParameter(accessType, "accessType");
        String accessValue = accessType.value;
        Pair accessPair = new Pair("access_type", accessValue);
        String reasonValue = reason.value;
        Map params = MapsKt.mapOf(accessPair, new Pair("failure_reason", reasonValue));
        AnalyticsTracker.track(new AnalyticsEvent("ai_generate_fail", params));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int index = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_result);
        Intrinsics.checkNotNullExpressionValue(getSharedPreferences("zalvalix_prefs", 0), "getSharedPreferences(...)");
        new Gson();
        // The repository is built with this activity and handed out through getScriptRepository.
        this.scriptRepository = new ScriptRepository(this);
        this.btnBack = (ImageButton) findViewById(R.id.btnBack);
        this.tvTitle = (TextView) findViewById(R.id.tvTitle);
        this.progressGenerating = (ProgressBar) findViewById(R.id.progressGenerating);
        this.tvPrompt = (TextView) findViewById(R.id.tvPrompt);
        this.tvContent = (TextView) findViewById(R.id.tv_content);
        this.tvWordCount = (TextView) findViewById(R.id.tv_word_count);
        this.tvAiGeneratedTag = (TextView) findViewById(R.id.tvAiGeneratedTag);
        this.btnCopy = (MaterialButton) findViewById(R.id.btnCopy);
        this.btnSaveToScript = (MaterialButton) findViewById(R.id.btnSaveToScript);
        this.loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay);
        View btnBack = this.btnBack;
        if (btnBack == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
        // The three buttons share ResultButtonClickListener, told apart by the index 0, 1 or 2
        // passed with this activity.
        btnBack.setOnClickListener(new ResultButtonClickListener(this, 0));
        View btnCopy = this.btnCopy;
        if (btnCopy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
            throw null;
        }
        btnCopy.setOnClickListener(new ResultButtonClickListener(this, 1));
        View btnSaveToScript = this.btnSaveToScript;
        if (btnSaveToScript == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSaveToScript");
            throw null;
        }
        btnSaveToScript.setOnClickListener(new ResultButtonClickListener(this, 2));
        String promptExtra = getIntent().getStringExtra("prompt");
        // Missing prompt or content extras become empty strings, so the later length checks never
        // see null.
        this.prompt = promptExtra == null ? "" : promptExtra;
        String contentExtra = getIntent().getStringExtra("content");
        this.content = contentExtra != null ? contentExtra : "";
        int historyIdExtra = getIntent().getIntExtra("history_id", -1);
        Integer boxedHistoryId = historyIdExtra;
        // history_id defaults to -1. A value of 0 or below becomes null, so only a positive id
        // enables loading from history.
        this.historyId = historyIdExtra <= 0 ? null : boxedHistoryId;
        getIntent().getBooleanExtra("from_history", false);
        boolean useStream = getIntent().getBooleanExtra("use_stream", false);
        int userIdExtra = getIntent().getIntExtra("user_id", -1);
        Integer userId = userIdExtra;
        // user_id follows the same rule: only a positive value is kept, and it is used only for
        // live generation.
        if (userIdExtra <= 0) {
            userId = null;
        }
        String accessTypeExtra = getIntent().getStringExtra("ai_access_type");
        // 按字符串值查找访问类型，找不到时按免费处理
        AiAccessType[] accessTypes = AiAccessType.values();
        int length = accessTypes.length;
        AiAccessType matched;
        // Linear scan over values(). A null or unknown extra equals no constant's value, which
        // leaves matched null; for example, a missing extra yields FREE.
        while (true) {
            if (index >= length) {
                matched = null;
                break;
            }
            matched = accessTypes[index];
            if (matched.value.equals(accessTypeExtra)) {
                break;
            }
            index++;
        }
        this.accessType = matched == null ? AiAccessType.FREE : matched;
        TextView tvPrompt = this.tvPrompt;
        if (tvPrompt == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPrompt");
            throw null;
        }
        tvPrompt.setText(this.prompt);
        // Order matters. Live generation wins when it is requested with a user and a prompt, even
        // if content was also passed. Next, empty content with a history id loads from history.
        // Otherwise the passed content is shown, even when it is empty.
        if (useStream && userId != null && this.prompt.length() > 0) {
            startGeneration(userId, this.prompt);
        } else if (this.content.length() == 0 && this.historyId != null) {
            // History loading uses the signed-in user from UserManager, not the user_id extra.
            // Without a signed-in user it shows a failure toast and closes the screen.
            Integer currentUserId = UserManager.currentUserId();
            Integer historyId = this.historyId;
            if (currentUserId != null && historyId != null) {
                showLoading(true);
                // The overlay is shown before AiResultLoadTask starts in a new IO-dispatcher
                // scope, and this method does not hide it again.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AiResultLoadTask(historyId, currentUserId, this).run(continuation));
            } else {
                ToastHelper.show(this, "\u52a0\u8f7d\u5931\u8d25");
                finish();
            }
        } else {
            showResult();
        }
    }
}
