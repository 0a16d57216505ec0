/*
 * A screen where a user types a prompt and starts AI copy generation. onViewCreated binds the
 * views and attaches the history, clear and generate listeners and a PromptHighlighter text
 * watcher. It then runs ExamplesLoadTask on an IO coroutine and sets up a rewarded-ad manager.
 * showExamples fills the example list, and updateRestrictedWarning switches the warning text and
 * the generate button between blocked and allowed. startGeneration hands the prompt, user id and
 * access type to AIResultActivity, but only for a logged-in user. updateRemainingCount shows VIP
 * status or the free quota read from SessionStore, and runs both when the view is created and on
 * each resume; a resume also retries a pending prompt once the user is VIP.
 */
package app.ai.result;

import app.ads.RewardVideoAdManager;
import ads.adapter2.AdListenerAdapter;
import analytics.AdErrorCode;
import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AiAccessType;
import analytics.AnalyticsTracker;
import app.scripts.PromptHighlighter;
import app.session.UserManager;
import app.session.SessionStore;
import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.network.ExampleItem;
import com.zalvalix.android.ui.ai.AIResultActivity;

import java.util.Iterator;
import java.util.List;

public final class AICopywriteFragment extends Fragment {
   public static final List presetWords = CollectionsKt.listOf("白纸革命");
   /**
    * Built once in the constructor and not reassigned, since the field is final.
    */
   public final List examples;
   public LinearLayout llExamples;
   public EditText etPrompt;
   public TextView tvCounter;
   /** The prompt watcher's name for {@link #tvCounter} (the same view). */
   public TextView tvCharCount;
   public LinearLayout llClearText;
   public MaterialButton btnGenerate;
   public TextView tvHistory;
   public FrameLayout flAdContainer;
   public TextView tvRemainingCount;
   public boolean hasRestrictedWords;
   /**
    * Dismissed and set back to null in onDestroyView.
    */
   public BottomSheetDialog unlockDialog;
   public SessionStore preferenceManager;
   /**
    * Stays null if its construction in onViewCreated throws; onDestroyView checks for null before
    * releasing it.
    */
   public RewardVideoAdManager rewardedAdManager;
   public boolean isDialogShown;
   /**
    * A prompt waiting for VIP access. onResume generates it and clears it once the user is VIP,
    * and keeps it otherwise.
    */
   public String pendingPrompt;
   public boolean isAdLoaded;
   public boolean isAdShowing;
   public TextView tvRestrictedWordWarning;
   public boolean isExpanded;
   /**
    * Set by the first trackRewardedAdError call and never reset in this class, so only one error
    * event is reported per fragment instance.
    */
   public boolean isRewardRequested;

   public AICopywriteFragment() {
      // Three fixed ExampleItem entries, each built from three strings.
      List exampleList = CollectionsKt.listOf(new ExampleItem[]{new ExampleItem("旅游攻略", "写一篇夏季旅游攻略", "请写一篇夏季旅游攻略，包括推荐的旅游目的地、注意事项、必备物品等内容，字数800字左右。"), new ExampleItem("恐怖故事", "写一篇恐怖故事", "请写一篇悬疑恐怖的短篇故事，要有紧张刺激的情节，结局出人意料，字数800字左右。"), new ExampleItem("带货文案", "写一份短视频带货文案", "请写一份短视频带货文案，产品类型可以是美妆护肤类，要有吸引力和说服力，适合在抖音、快手等平台发布。")});
      this.examples = exampleList;
   }

   /**
    * Rebuilds the example list. It clears llExamples, then for each item inflates one
    * item_ai_example row, fills in the title and description, attaches an ExampleClickListener
    * that carries the item, and appends the row. An empty list leaves the container empty. Each
    * read of llExamples throws an uninitialized-property error if onViewCreated has not bound the
    * view yet.
    */
   public static final void showExamples(AICopywriteFragment fragment, List items) {
      LinearLayout container = fragment.llExamples;
      if (container == null) {
         Intrinsics.throwUninitializedPropertyAccessException("llExamples");
         throw null;
      }

      container.removeAllViews();
      Iterator iterator = items.iterator();
      int index = 0;

      while(iterator.hasNext()) {
         Object next = iterator.next();
         int nextIndex = index + 1;
         if (index < 0) {
            // index overflow
            CollectionsKt.throwIndexOverflow();
            throw null;
         }

         ExampleItem item = (ExampleItem)next;
         LayoutInflater inflater = fragment.getLayoutInflater();
         LinearLayout parent = fragment.llExamples;
         if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llExamples");
            throw null;
         }

         // attachToRoot is false because the row is added explicitly further down, after its click
         // listener is set.
         View itemView = inflater.inflate(R.layout.item_ai_example, parent, false);
         TextView titleView = (TextView)itemView.findViewById(R.id.tvExampleTitle);
         String title = item.getTitle();
         titleView.setText(title);
         TextView descriptionView = (TextView)itemView.findViewById(R.id.tvExampleDescription);
         String description = item.getDescription();
         descriptionView.setText(description);
         // With three items, only the row at index 2 hides its divider (8 is View.GONE), so no
         // line shows under the last entry.
         if (index == items.size() - 1) {
            View divider = itemView.findViewById(R.id.divider);
            divider.setVisibility(8);
         }

         itemView.setOnClickListener(new ExampleClickListener(fragment, 0, item));
         LinearLayout target = fragment.llExamples;
         if (target == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llExamples");
            throw null;
         }

         target.addView(itemView);
         index = nextIndex;
      }

   }

   /**
    * Stops with a login toast when no user id is known. Otherwise it opens AIResultActivity with
    * these extras: the prompt, the user id, streaming turned on, and the access type's value.
    */
   public final void startGeneration(String prompt, AiAccessType accessType) {
      Integer userId = UserManager.currentUserId();
      if (userId == null) {
         Toast.makeText(this.requireContext(), "请先登录", 0).show();
         return;
      }

      Intent intent = new Intent(this.requireContext(), AIResultActivity.class);
      intent.putExtra("prompt", prompt);
      intent.putExtra("user_id", userId.intValue());
      intent.putExtra("use_stream", true);
      intent.putExtra("ai_access_type", accessType.value);
      this.startActivity(intent);
   }

   /**
    * Sets the flag before tracking, so every later call with any error code returns without
    * sending an event.
    */
   public final void trackRewardedAdError(AdErrorCode errorCode) {
      if (!this.isRewardRequested) {
         this.isRewardRequested = true;
         AnalyticsTracker.track(AdEventFactory.create(AdEventType.AI_REWARDED, errorCode));
      }
   }

   /**
    * VIP users see an unlimited label in the primary colour. Other users see their remaining free
    * uses, computed as 3 minus the stored used count and floored at zero. A used count of 1 gives
    * "免费次数：2/3" in the secondary colour. A used count of 5 gives -2, which shows as 0/3 in the
    * warning colour.
    */
   public final void updateRemainingCount() {
      if (UserManager.isVip()) {
         TextView countView = this.tvRemainingCount;
         if (countView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRemainingCount");
            throw null;
         }

         countView.setText("VIP用户 \u00b7 无限次数");
         TextView colorView = this.tvRemainingCount;
         if (colorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRemainingCount");
            throw null;
         }

         colorView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.ai_primary));
      } else {
         SessionStore store = this.preferenceManager;
         if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
            throw null;
         }

         SharedPreferences preferences = store.prefs;
         // free users get three generations
         int remaining = 0;
         int left = 3 - preferences.getInt("ai_copywrite_used_count", 0);
         // Without this clamp, a stored count above 3 would make the label show a negative number.
         if (left > 0) {
            remaining = left;
         }

         TextView countView = this.tvRemainingCount;
         if (countView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRemainingCount");
            throw null;
         }

         StringBuilder text = new StringBuilder();
         text.append("免费次数：");
         text.append(remaining);
         text.append('/');
         text.append(3);
         countView.setText(text.toString());
         if (remaining == 0) {
            TextView colorView = this.tvRemainingCount;
            if (colorView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvRemainingCount");
               throw null;
            }

            colorView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.ai_warning));
         } else {
            TextView colorView = this.tvRemainingCount;
            if (colorView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvRemainingCount");
               throw null;
            }

            colorView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.ai_text_secondary));
         }
      }

   }

   /**
    * A null or empty list hides the warning (8 is View.GONE) and re-enables the generate button at
    * full opacity. Otherwise it lists the words, shows the warning (0 is View.VISIBLE), and
    * disables the button and fades it to half opacity so generation cannot start.
    */
   public final void updateRestrictedWarning(List words) {
      if (words != null && !words.isEmpty()) {
         // Joins with "、" and a limit of -1, which means no limit, so every word appears and the
         // "..." truncation text never applies. For example, ["a", "b"] gives "a、b".
         String joined = CollectionsKt.joinToString(words, "、", "", "", -1, "...", null);
         TextView warningView = this.tvRestrictedWordWarning;
         if (warningView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRestrictedWordWarning");
            throw null;
         }

         StringBuilder text = new StringBuilder();
         text.append("检测到敏感词：");
         text.append(joined);
         text.append("，无法生成");
         warningView.setText(text.toString());
         View visibleView = this.tvRestrictedWordWarning;
         if (visibleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRestrictedWordWarning");
            throw null;
         }

         visibleView.setVisibility(0);
         View button = this.btnGenerate;
         if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnGenerate");
            throw null;
         }

         button.setEnabled(false);
         View fadedButton = this.btnGenerate;
         if (fadedButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnGenerate");
            throw null;
         }

         fadedButton.setAlpha(0.5F);
      } else {
         View warningView = this.tvRestrictedWordWarning;
         if (warningView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRestrictedWordWarning");
            throw null;
         }

         warningView.setVisibility(8);
         View button = this.btnGenerate;
         if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnGenerate");
            throw null;
         }

         button.setEnabled(true);
         View opaqueButton = this.btnGenerate;
         if (opaqueButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnGenerate");
            throw null;
         }

         opaqueButton.setAlpha(1.0F);
      }

   }

   /** The clear button's name for {@link #updateRestrictedWarning}. */
   public final void updateSensitiveHint(List words) {
      this.updateRestrictedWarning(words);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_ai_copywrite, container, false);
   }

   @Override
   public final void onDestroyView() {
      // Dismissing here keeps the dialog from outliving the view it belongs to; clearing the field
      // drops the reference to it.
      AppCompatDialog dialog = this.unlockDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      this.unlockDialog = null;
      // release runs with the view's teardown. The field keeps the old instance until the next
      // onViewCreated replaces it.
      RewardVideoAdManager manager = this.rewardedAdManager;
      if (manager != null) {
         manager.release();
      }

      super.onDestroyView();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Re-reads the stored count on every return to the screen, so the label always matches
      // SessionStore.
      this.updateRemainingCount();
      String prompt = this.pendingPrompt;
      // The pending prompt is generated with VIP access only when the user is now VIP. Otherwise
      // it stays set and is checked again on the next resume.
      if (prompt != null) {
         boolean vip = UserManager.isVip();
         StringBuilder message = new StringBuilder();
         message.append("处理VIP购买回调，当前VIP状态: ");
         message.append(vip);
         Log.d("AICopywriteFragment", message.toString());
         if (vip) {
            Toast.makeText(this.requireContext(), "已解锁VIP，正在生成文案", 0).show();
            this.startGeneration(prompt, AiAccessType.VIP);
            this.pendingPrompt = null;
         }
      }

   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // The SessionStore must exist before updateRemainingCount runs at the end of this method,
      // because that call reads its prefs.
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
      this.preferenceManager = new SessionStore(context);
      this.tvHistory = (TextView)view.findViewById(R.id.tvHistory);
      this.etPrompt = (EditText)view.findViewById(R.id.etPrompt);
      this.tvCounter = (TextView)view.findViewById(R.id.tvCharCount);
      // Both fields hold the one tvCharCount view.
      this.tvCharCount = this.tvCounter;
      this.llClearText = (LinearLayout)view.findViewById(R.id.llClearText);
      this.llExamples = (LinearLayout)view.findViewById(R.id.llExamples);
      this.btnGenerate = (MaterialButton)view.findViewById(R.id.btnGenerate);
      // flAdContainer is bound to the loadingOverlay view.
      this.flAdContainer = (FrameLayout)view.findViewById(R.id.loadingOverlay);
      this.tvRemainingCount = (TextView)view.findViewById(R.id.tvRemainingCount);
      this.tvRestrictedWordWarning = (TextView)view.findViewById(R.id.tvRestrictedWordWarning);
      View historyView = this.tvHistory;
      if (historyView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvHistory");
         throw null;
      }

      // Listeners are attached only after all views are bound. Each AiCopyClickListener gets this
      // fragment and a distinct integer: 0 for history, 1 for clear, 2 for generate.
      historyView.setOnClickListener(new AiCopyClickListener(this, 0));
      TextView promptView = this.etPrompt;
      if (promptView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
         throw null;
      }

      promptView.addTextChangedListener(new PromptHighlighter(2, this));
      View clearView = this.llClearText;
      if (clearView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("llClearText");
         throw null;
      }

      clearView.setOnClickListener(new AiCopyClickListener(this, 1));
      View generateView = this.btnGenerate;
      if (generateView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnGenerate");
         throw null;
      }

      generateView.setOnClickListener(new AiCopyClickListener(this, 2));
      // ExamplesLoadTask is launched in a coroutine so this method returns without waiting for it.
      BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ExamplesLoadTask(this).run(continuation));

      // If ad setup fails, the error is logged and swallowed and rewardedAdManager stays null, so
      // the rest of the view setup still runs.
      try {
         FragmentActivity activity = this.requireActivity();
         RewardVideoAdManager manager = new RewardVideoAdManager(activity);
         this.rewardedAdManager = manager;
         // The error listener is an AdListenerAdapter built with this fragment.
         manager.errorListener = new AdListenerAdapter(13, this);
         Log.d("AICopywriteFragment", "激励视频广告管理器初始化成功");
      } catch (Exception e) {
         Log.e("AICopywriteFragment", "广告SDK初始化失败", e);
      }

      // Runs last, so the label uses the SessionStore just created and the tvRemainingCount view
      // bound above.
      this.updateRemainingCount();
   }
}
