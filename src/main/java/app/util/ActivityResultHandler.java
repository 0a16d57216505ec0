/*
 * Dispatches one of eight unrelated callbacks through a single Function1. The id given to the
 * constructor picks a branch in invoke, and target is the object that branch works on, cast to the
 * type that branch expects. The branches indent lines, navigate after sign-out, handle WeChat
 * login results on the login and register screens, open a hot item in the script editor, handle
 * WeChat payment results, run two database hooks and format collection elements. Pairing an id
 * with a target of the wrong type fails with ClassCastException on the first invoke, not at
 * construction.
 */
package app.util;



import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;


import com.zalvalix.SettingsActivity;
import com.zalvalix.android.model.HotItem;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.auth.RegisterActivity;
import com.zalvalix.android.ui.douyin.DouyinHotActivity;
import com.zalvalix.android.ui.pay.VipPurchaseActivity;
import com.zalvalix.android.ui.scripts.ScriptEditActivity;

import app.auth.WechatLoginCoroutine;
import app.auth.WechatLoginResult;
import app.auth.WechatLoginFromRegisterCoroutineKt;

import analytics.PayStatus;

import app.pay.coroutine.WechatOrderStatusCheck;
import app.pay.PayResult;

import app.session.SessionStore;


import room.RoomDatabaseInternals;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultHandler implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 7 have their own cases, and every other value falls to
     * the collection-formatting default.
     */
    public final int id;
    /**
     * Object for the chosen branch: the indent string, an activity, the database internals or the
     * collection being printed. It is cast on each call and never checked here.
     */
    public final Object target;

    public ActivityResultHandler(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    /**
     * The argument's type also depends on id: a line, a login or pay result, a hot item, a
     * database, a configuration or a collection element. Each call runs only one branch and keeps
     * no state between calls; the indent, open-helper and formatting branches return a value, and
     * the rest return Unit.
     */
    @Override
    public Object invoke(Object object) {
        // Fallback shown when a login failure carries no message of its own; it is declared once
        // so the login and register branches show the same text.
        String loginFailedMessage = "\u5fae\u4fe1\u767b\u5f55\u5931\u8d25";
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (id) {
            case 0:
                {
                    // indents non-blank lines, pads blank ones up to the indent
                    String line = (String) object;
                    // Worked cases with an indent of four spaces: "x" becomes "    x"; "" and "  "
                    // become the indent itself; a blank line of six spaces is already longer and
                    // is returned unchanged.
                    boolean blank = StringsKt.isBlank(line);
                    String indent = (String) target;
                    if (blank) {
                        if (line.length() < indent.length()) {
                            line = indent;
                        }
                    } else {
                        line = indent + line;
                    }
                    return line;
                }
            case 1:
                {
                    SettingsActivity activity = (SettingsActivity) target;
                    Toast.makeText(activity, "\u5df2\u9000\u51fa\u767b\u5f55", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards every activity in the current
                    // task, so Back from the login screen cannot return to settings after
                    // sign-out; finish then ends this activity as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    return unit;
                }
            case 2:
                {
                    WechatLoginResult result = (WechatLoginResult) object;
                    // The branches follow the declaration order of the status enum: 0 success, 1
                    // cancel shown as a toast, 2 to 5 shown through showErrorDialog. Reordering or
                    // inserting constants changes which message appears, and any ordinal above 5
                    // throws.
                    int ordinal = result.status.ordinal();
                    LoginActivity activity = (LoginActivity) target;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    if (ordinal != 4) {
                                        if (ordinal != 5) {
                                            throw new NoWhenBranchMatchedException();
                                        }
                                        activity.showErrorDialog("\u62c9\u8d77\u5fae\u4fe1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                    } else {
                                        activity.showErrorDialog("\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
                                    }
                                } else {
                                    String message = result.message;
                                    // Ordinal 3 is the only failure that prefers the result's own
                                    // message, falling back to the shared text when that message
                                    // is null.
                                    activity.showErrorDialog(message != null ? message : loginFailedMessage);
                                }
                            } else {
                                activity.showErrorDialog("\u60a8\u5df2\u62d2\u7edd\u6388\u6743\uff0c\u65e0\u6cd5\u4f7f\u7528\u5fae\u4fe1\u767b\u5f55");
                            }
                        } else {
                            Toast.makeText(activity, "\u5df2\u53d6\u6d88\u5fae\u4fe1\u767b\u5f55", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String code = result.code;
                        Log.d("LoginActivity", "\u5fae\u4fe1\u6388\u6743\u6210\u529f\uff0ccode: " + code);
                        // A success without a code is only logged: no dialog appears and loading
                        // is not switched on, so the screen stays as it was.
                        if (code != null) {
                            // Loading is switched on before the launch so it shows while the code
                            // is exchanged. The coroutine runs in the activity's lifecycle scope
                            // and is cancelled if the activity is destroyed.
                            activity.setLoading(true);
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new WechatLoginCoroutine(code, activity).invoke(continuation));
                        }
                    }
                    return unit;
                }
            case 3:
                {
                    // Same status handling as the login branch, including the ordinal order and
                    // the messages. Only the log tag, the activity type and the code that
                    // exchanges the code differ.
                    WechatLoginResult result = (WechatLoginResult) object;
                    int ordinal = result.status.ordinal();
                    RegisterActivity activity = (RegisterActivity) target;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    if (ordinal != 4) {
                                        if (ordinal != 5) {
                                            throw new NoWhenBranchMatchedException();
                                        }
                                        activity.showErrorDialog("\u62c9\u8d77\u5fae\u4fe1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                    } else {
                                        activity.showErrorDialog("\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
                                    }
                                } else {
                                    String message = result.message;
                                    activity.showErrorDialog(message != null ? message : loginFailedMessage);
                                }
                            } else {
                                activity.showErrorDialog("\u60a8\u5df2\u62d2\u7edd\u6388\u6743\uff0c\u65e0\u6cd5\u4f7f\u7528\u5fae\u4fe1\u767b\u5f55");
                            }
                        } else {
                            Toast.makeText(activity, "\u5df2\u53d6\u6d88\u5fae\u4fe1\u767b\u5f55", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String code = result.code;
                        Log.d("RegisterActivity", "\u5fae\u4fe1\u6388\u6743\u6210\u529f\uff0ccode: " + code);
                        if (code != null) {
                            activity.setLoading(true);
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> WechatLoginFromRegisterCoroutineKt.wechatLoginFromRegister(code, activity, continuation));
                        }
                    }
                    return unit;
                }
            case 4:
                {
                    HotItem item = (HotItem) object;
                    Context context = (DouyinHotActivity) target;
                    Intent intent = new Intent(context, ScriptEditActivity.class);
                    intent.putExtra("extra_import_title", item.getTitle());
                    // The caption is used as the imported content only when it is non-null and
                    // contains a non-whitespace character. For example, a caption of "  " or null
                    // imports the title as both title and content.
                    String caption = item.getCaption();
                    intent.putExtra("extra_import_content",
                            caption != null && !StringsKt.isBlank(caption) ? item.getCaption() : item.getTitle());
                    // Started from the activity context without task flags, so the editor opens in
                    // the same task, on top of this activity.
                    context.startActivity(intent);
                    return unit;
                }
            case 5:
                {
                    PayResult payResult = (PayResult) object;
                    VipPurchaseActivity activity = (VipPurchaseActivity) target;
                    // Read first because the success path needs the order number to query the
                    // order status. It comes from the activity, not from the pay result.
                    String orderNo = activity.pendingOrderNo;
                    // Ordinal 0 is success, and 1 to 4 record USER_CANCELLED, PROVIDER_REJECTED,
                    // PROVIDER_UNAVAILABLE and PROVIDER_LAUNCH_FAILED in that order; any higher
                    // ordinal throws. Every failure branch clears loading, sets a status line and
                    // toasts the result's message.
                    int ordinal = payResult.status.ordinal();
                    String message = payResult.message;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    if (ordinal != 4) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    activity.trackPayFail(PayStatus.PROVIDER_LAUNCH_FAILED);
                                    activity.setLoading(false);
                                    activity.showStatus(message);
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                } else {
                                    activity.trackPayFail(PayStatus.PROVIDER_UNAVAILABLE);
                                    activity.setLoading(false);
                                    activity.showStatus("\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u518d\u8bd5");
                                    // This toast is long, while the other failure toasts are
                                    // short.
                                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                activity.trackPayFail(PayStatus.PROVIDER_REJECTED);
                                activity.setLoading(false);
                                activity.showStatus(message);
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            activity.trackPayFail(PayStatus.USER_CANCELLED);
                            activity.setLoading(false);
                            activity.showStatus("\u60a8\u5df2\u53d6\u6d88\u5fae\u4fe1\u652f\u4ed8\uff0c\u5982\u9700\u5f00\u901a\u8bf7\u91cd\u65b0\u9009\u62e9\u5957\u9910");
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Only a purchase mode equal to "ad_free" gets the ad-free wording. Any
                        // other mode, including null, gets the generic order wording.
                        activity.showStatus(Intrinsics.areEqual(activity.getPurchaseMode(), "ad_free")
                                ? "\u5fae\u4fe1\u652f\u4ed8\u6210\u529f\uff0c\u6b63\u5728\u786e\u8ba4\u514d\u5e7f\u544a\u6743\u76ca..."
                                : "\u5fae\u4fe1\u652f\u4ed8\u6210\u529f\uff0c\u6b63\u5728\u786e\u8ba4\u8ba2\u5355\u72b6\u6001...");
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        String logTag = activity.tag;
                        // Without an order number the status cannot be queried, so the payment is
                        // tracked as CONFIRMATION_FAILED, only a log line explains why, and the
                        // success status set above stays on screen.
                        if (orderNo != null) {
                            Log.d(logTag, "\u5f00\u59cb\u67e5\u8be2\u5fae\u4fe1\u8ba2\u5355\u72b6\u6001: ".concat(orderNo));
                            SessionStore preferenceManager = activity.preferenceManager;
                            // preferenceManager is a late-initialised property; reaching this
                            // point before it is set throws UninitializedPropertyAccessException
                            // naming it.
                            if (preferenceManager == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                                throw null;
                            }
                            String token = preferenceManager.getAccessToken();
                            // A null or blank token means the order check cannot be authorised, so
                            // the failure is tracked and the status asks the user to log in again;
                            // loading is left as it was.
                            if (token != null && !StringsKt.isBlank(token)) {
                                // Example: token abc123 gives the header value "Bearer abc123".
                                String authorization = "Bearer ".concat(token);
                                activity.setLoading(true);
                                activity.showStatus("\u6b63\u5728\u786e\u8ba4\u5fae\u4fe1\u652f\u4ed8\u7ed3\u679c\u2026");
                                // Loading and the checking status are set before the launch so
                                // they show while WechatOrderStatusCheck runs with the activity,
                                // the header and the order number.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new WechatOrderStatusCheck(activity, authorization, orderNo).run(continuation));
                            } else {
                                Log.w(logTag, "\u65e0\u6cd5\u67e5\u8be2\u5fae\u4fe1\u8ba2\u5355\uff1a\u7f3a\u5c11\u8bbf\u95eeToken");
                                activity.trackPayFail(PayStatus.CONFIRMATION_FAILED);
                                activity.showStatus("\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u67e5\u8be2\u652f\u4ed8\u7ed3\u679c");
                            }
                        } else {
                            Log.w(logTag, "\u7f3a\u5c11\u5fae\u4fe1\u8ba2\u5355\u53f7\uff0c\u65e0\u6cd5\u67e5\u8be2\u652f\u4ed8\u72b6\u6001");
                            activity.trackPayFail(PayStatus.CONFIRMATION_FAILED);
                        }
                    }
                    return unit;
                }
            case 6:
                {
                    // Hands the opened database to the internals object, replacing any earlier
                    // reference held there.
                    androidx.sqlite.db.SupportSQLiteDatabase db = (androidx.sqlite.db.SupportSQLiteDatabase) object;
                    ((RoomDatabaseInternals) target).mDatabase = db;
                    return unit;
                }
            case 7:
                {
                    androidx.room.DatabaseConfiguration config = (androidx.room.DatabaseConfiguration) object;
                    // Delegates building the open helper for this configuration to the internals
                    // object and returns its result as the result of invoke.
                    return ((RoomDatabaseInternals) target).createOpenHelper(config);
                }
            // The identity comparison with the collection prints a placeholder instead of
            // recursing when a collection contains itself; without it, formatting would recurse
            // until the stack overflows.
            default:
                // element formatter for a collection's toString
                return object == target ? "(this Collection)" : String.valueOf(object);
        }
    }
}
