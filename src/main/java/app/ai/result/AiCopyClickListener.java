/*
 * Handles three clicks on the AI copywriting screen, chosen by the mode given at construction.
 * Mode 0 opens the history screen. Mode 1 clears the prompt and resets the restricted-word state.
 * Any other mode tries to generate copy: it checks the trimmed prompt, the restricted-word flag
 * and VIP status, and a non-VIP user spends one of three free uses counted in shared preferences.
 * Once those uses are gone, it builds a bottom-sheet unlock dialog whose buttons hand off to
 * VipDialogClickListener. The dialog's dismissal goes to DialogDismissListener, which clears the
 * fragment's unlockDialog reference that is set here.
 */
package app.ai.result;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AiAccessType;
import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.ui.ai.AIHistoryActivity;
import listeners.ClickHandler;
import app.session.UserManager;
import app.session.SessionStore;
import androidx.appcompat.app.AppCompatDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalvalix.android.R;


import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AiCopyClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is history, 1 is clear, and every other value is generate.
     */
    public final int mode;
    public final AICopywriteFragment fragment;

    public AiCopyClickListener(AICopywriteFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AICopywriteFragment fragment = this.fragment;

        switch (this.mode) {
            case 0:
                Context contextRequireContext = fragment.requireContext();
                fragment.startActivity(new Intent(contextRequireContext, AIHistoryActivity.class));
                break;
            case 1:
                // If etPrompt was never set, the helper throws
                // UninitializedPropertyAccessException naming the field, so the clear never runs
                // against an unbound view.
                EditText editText = fragment.etPrompt;
                if (editText != null) {
                    editText.getText().clear();
                    // Clearing the text removes any restricted words, so the flag is reset with it
                    // and the sensitive hint is updated with null for the empty state.
                    fragment.hasRestrictedWords = false;
                    fragment.updateSensitiveHint(null);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                    throw null;
                }
            default:
                EditText promptInput = fragment.etPrompt;
                if (promptInput != null) {
                    // Trimmed so that a prompt of only whitespace counts as empty; for example "
                    // " trims to "" and gets the empty-prompt toast.
                    String prompt = StringsKt.trim((CharSequence) promptInput.getText().toString()).toString();
                    if (prompt.length() == 0) {
                        Toast.makeText(fragment.requireContext(), "请输入文案需求", 0).show();
                    } else if (fragment.hasRestrictedWords) {
                        Toast.makeText(fragment.requireContext(), "输入内容包含敏感词汇，无法生成", 0).show();
                    } else {
                        boolean isVip = UserManager.isVip();
                        Log.d("AICopywriteFragment", "" + isVip);
                        // VIP users skip the free-use counter entirely and start generation tagged
                        // AiAccessType.VIP.
                        if (isVip) {
                            Log.d("AICopywriteFragment", "VIP用户，直接生成文案");
                            AiAccessType aiAccessType = AiAccessType.VIP;
                            fragment.startGeneration(prompt, aiAccessType);
                        } else {
                            SessionStore sessionStore = fragment.preferenceManager;
                            if (sessionStore == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                                throw null;
                            }
                            // Free quota: a stored count of 0, 1 or 2 lets generation go ahead,
                            // and 3 or more opens the unlock dialog. A missing key reads as 0.
                            if (sessionStore.prefs.getInt("ai_copywrite_used_count", 0) < 3) {
                                SessionStore sessionStore2 = fragment.preferenceManager;
                                if (sessionStore2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                                    throw null;
                                }
                                // remaining is only logged. For example, a stored count of 1 gives
                                // 3 - 1 = 2, and the clamp keeps the value at zero or above.
                                int remaining = 3 - sessionStore2.prefs.getInt("ai_copywrite_used_count", 0);
                                if (remaining <= 0) {
                                    remaining = 0;
                                }
                                Log.d("AICopywriteFragment", "还有免费次数: " + remaining);
                                SessionStore sessionStore3 = fragment.preferenceManager;
                                if (sessionStore3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                                    throw null;
                                }
                                String countKey = "ai_copywrite_used_count";
                                SharedPreferences sharedPreferences = sessionStore3.prefs;
                                // The count is read again and incremented before startGeneration
                                // is called, so the use is spent whatever generation does
                                // afterwards. apply() updates the in-memory value at once and
                                // writes to disk asynchronously.
                                int usedCount = sharedPreferences.getInt(countKey, 0);
                                sharedPreferences.edit().putInt(countKey, usedCount + 1).apply();
                                // Called after the increment so the shown count reflects the new
                                // stored value.
                                fragment.updateRemainingCount();
                                AiAccessType aiAccessType2 = AiAccessType.FREE;
                                fragment.startGeneration(prompt, aiAccessType2);
                            } else {
                                Log.d("AICopywriteFragment", "免费次数已用完，显示解锁弹窗");
                                Log.d("AICopywriteFragment", "显示AI文案解锁选项对话框");
                                // Dismisses any unlock dialog still open so only one is shown. Its
                                // dismiss listener then nulls unlockDialog, which is reassigned to
                                // the new sheet below.
                                AppCompatDialog activeDialog = fragment.unlockDialog;
                                if (activeDialog != null) {
                                    activeDialog.dismiss();
                                }
                                // Inflated with a null parent because the view becomes the bottom
                                // sheet's content through setContentView.
                                View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_ad_unlock_options, (ViewGroup) null);
                                TextView textView = (TextView) dialogView.findViewById(R.id.tvDialogMessage);
                                String hintText = textView.getText().toString();
                                SpannableString spannableString = new SpannableString(hintText);
                                // Bold the "9.9" price inside the hint text
                                int priceIndex = StringsKt.indexOf((CharSequence) hintText, "9.9", 0, false);
                                // indexOf returns -1 when the text lacks "9.9", which leaves the
                                // text unstyled. Otherwise the span covers priceIndex to
                                // priceIndex + 3; for example, a match at index 5 spans 5 to 8.
                                // StyleSpan(1) is Typeface.BOLD, and 33 is
                                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                if (priceIndex >= 0) {
                                    spannableString.setSpan(new StyleSpan(1), priceIndex, 3 + priceIndex, 33);
                                }
                                textView.setText(spannableString);
                                MaterialButton unlockVipButton = (MaterialButton) dialogView.findViewById(R.id.btnUnlockVip);
                                MaterialButton watchAdButton = (MaterialButton) dialogView.findViewById(R.id.btnWatchAd);
                                // The ad button's label is set in code, replacing whatever text
                                // the layout gives it.
                                watchAdButton.setText("看广告解锁文案");
                                MaterialButton dismissButton = (MaterialButton) dialogView.findViewById(R.id.btnDismiss);
                                Context dialogContext = fragment.requireContext();
                                TypedValue typedValue = new TypedValue();
                                Resources.Theme theme = dialogContext.getTheme();
                                int themeResId = 0;
                                // Uses the bottomSheetDialogTheme attribute when the context's
                                // theme defines it, and falls back to CustomBottomSheetDialogTheme
                                // otherwise.
                                if (theme.resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true)) {
                                    themeResId = typedValue.resourceId;
                                } else {
                                    themeResId = R.style.CustomBottomSheetDialogTheme;
                                }
                                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(dialogContext, themeResId);
                                bottomSheetDialog.setContentView(dialogView);
                                // Both buttons get the same dialog, fragment and trimmed prompt.
                                // In VipDialogClickListener, mode 0 is the VIP purchase path and
                                // mode 1 the rewarded-ad path.
                                unlockVipButton.setOnClickListener(new VipDialogClickListener(bottomSheetDialog, fragment, prompt, 0));
                                watchAdButton.setOnClickListener(new VipDialogClickListener(bottomSheetDialog, fragment, prompt, 1));
                                dismissButton.setOnClickListener(new ClickHandler(4, bottomSheetDialog));
                                // The listener compares against this exact sheet, so an older
                                // sheet's dismissal cannot clear a newer one held in unlockDialog.
                                bottomSheetDialog.setOnDismissListener(new DialogDismissListener(fragment, bottomSheetDialog));
                                // Stored before show() so that the next generate click can find
                                // and dismiss it.
                                fragment.unlockDialog = bottomSheetDialog;
                                bottomSheetDialog.show();
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                    throw null;
                }
        }
    }
}
