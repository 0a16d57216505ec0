/*
 * Lets the user type or pick a writing prompt and opens AIResultActivity to generate text from it,
 * allowing each generation through VIP status, a stored count of free uses or a rewarded video ad.
 * A tap on generate passes a trim check and the AdManager permission check, then
 * generateContentWithAd takes the first path that applies: VIP, free use, or a bottom sheet that
 * offers the ad. The preference key ai_copywrite_used_count is shared by the free path, both
 * reward callbacks, getFreeUseCount and updateRemainingCount, so all of them must treat it as the
 * number of uses spent. A prompt held in pendingPrompt is generated in onResume once UserSession
 * reports VIP.
 */
package com.zalvalix.android.ui.ai

import ads.RewardAdManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.zalvalix.android.R
import com.zalvalix.android.network.ExampleItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.PreferenceManager
import storage.UserSession

class AICopywriteFragment : Fragment() {

    /**
     * FREE_NUM caps free generations per install of the stored count; AGV_CATEGORY is passed both
     * to the permission check and to showRewardAd.
     */
    companion object {
        private const val TAG = "AICopywriteFragment"
        // 免费使用次数
        private const val FREE_NUM = 3
        // 广告类型
        const val AGV_CATEGORY = "AI文案"
    }

    private lateinit var tvHistory: TextView
    private lateinit var etPrompt: EditText
    private lateinit var tvPromptHint: TextView
    private lateinit var llClearText: LinearLayout
    private lateinit var llExamples: LinearLayout
    private lateinit var btnGenerate: MaterialButton
    private lateinit var tvRemainingCount: TextView
    /**
     * Set when the user picks the ad or VIP button; onResume generates it and clears it only once
     * the user is VIP.
     */
    private var pendingPrompt: String? = null

    private lateinit var preferenceManager: PreferenceManager
    private var adManager: RewardAdManager? = null
    /**
     * True while an ad is being loaded and shown. generateContentWithAd opens no sheet while it is
     * set, and startGeneration or a failed show clears it.
     */
    private var isGenerating = false

    // 预设提示词
    private val examples = listOf(
        ExampleItem(
            title = "旅游攻略",
            description = "写一篇夏季旅游攻略",
            prompt = "请写一篇夏季旅游攻略，包括推荐的旅游目的地、注意事项、必备物品等内容，字数800字左右。"
        ),
        ExampleItem(
            title = "恐怖故事",
            description = "写一篇恐怖故事",
            prompt = "请写一篇悬疑恐怖的短篇故事，要有紧张刺激的情节，结局出人意料，字数800字左右。"
        ),
        ExampleItem(
            title = "带货文案",
            description = "写一份短视频带货文案",
            prompt = "请写一份短视频带货文案，产品类型可以是美妆护肤类，要有吸引力和说服力，适合在抖音、快手等平台发布。"
        )
    )

    /**
     * Kept so an older sheet can be dismissed before a new one is built, and so onDestroyView can
     * close it.
     */
    private var bottomSheet: BottomSheetDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ai_copywrite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Must exist before updateRemainingCount and the reward callback read sharedPreferences.
        preferenceManager = PreferenceManager(requireContext())

        // 初始化UI组件
        tvHistory = view.findViewById(R.id.tvHistory)
        etPrompt = view.findViewById(R.id.etPrompt)
        tvPromptHint = view.findViewById(R.id.tvPromptHint)
        llClearText = view.findViewById(R.id.llClearText)
        llExamples = view.findViewById(R.id.llExamples)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        view.findViewById<FrameLayout>(R.id.adContainer)
        tvRemainingCount = view.findViewById(R.id.tvRemainingCount)


        // 设置点击事件
        tvHistory.setOnClickListener {
            findNavController().navigate(R.id.aiHistoryFragment)
        }

        // 设置输入框监听
        etPrompt.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The hint shows only while the field is focused and empty. The clear button shows
            // whenever there is any text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvPromptHint.isVisible = etPrompt.hasFocus() && s.isNullOrEmpty()
                llClearText.isVisible = !s.isNullOrEmpty()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // 设置清空按钮点击事件
        llClearText.setOnClickListener { etPrompt.text.clear() }

        // 设置生成按钮点击事件
        btnGenerate.setOnClickListener {
            // Trimmed, so a prompt of only spaces counts as empty and shows a toast instead of
            // generating.
            val prompt = etPrompt.text.toString().trim()
            if (prompt.isEmpty()) {
                Toast.makeText(requireContext(), "请输入提示词", Toast.LENGTH_SHORT).show()
            } else {
                // 检查是否可以使用该功能，决定是否展示广告
                if(!AdManager.canGetPermissionAdFreeForAIDubbing(requireContext(), AGV_CATEGORY)){
                    // A false result ends the click with no generation and no ad.
                    return@setOnClickListener
                }
                generateContentWithAd(prompt)
            }
        }

        // 加载示例列表
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                renderExamples(examples)
            }
        }

        // 初始化广告管理器
        try {
            // The reward adds one to the stored count and generates from the text in the field at
            // that moment, not from pendingPrompt. If construction throws, it is only logged and
            // the watch-ad button tries again.
            adManager = RewardAdManager(requireActivity()).apply {
                onRewarded = {
                    Log.d(TAG, "用户获得奖励，开始生成内容")
                    // 更新使用次数
                    val currentCount =
                        preferenceManager.sharedPreferences.getInt("ai_copywrite_used_count", 0)
                    preferenceManager.sharedPreferences.edit {
                        putInt("ai_copywrite_used_count", currentCount + 1)
                    }
                    updateRemainingCount()
                    startGeneration(etPrompt.text.toString().trim())
                }
                Log.d(TAG, "激励视频广告管理器初始化成功")
            }
        } catch (e: Exception) {
            Log.e(TAG, "广告SDK初始化失败", e)
        }

        // 初始化剩余次数显示
        updateRemainingCount()
    }

    /**
     * Checks VIP first, then free uses, and only then offers the ad sheet.
     */
    private fun generateContentWithAd(prompt: String) {
        // 检查是否是VIP用户
        if (UserSession.isVip()) {
            // VIP用户直接生成，不显示广告
            startGeneration(prompt)
            return
        }

        // 检查是否还有免费次数
        val freeCount = getFreeUseCount()
        // startGeneration opens the result screen before the count below is written.
        if (freeCount > 0) {
            // 免费次数直接生成，不显示广告
            startGeneration(prompt)
            // 更新使用次数
            preferenceManager.sharedPreferences.edit {
                // Stores used count plus one. With FREE_NUM 3 and freeCount 2 (one use spent),
                // this writes 3 - 2 + 1 = 2.
                putInt("ai_copywrite_used_count", FREE_NUM - freeCount + 1)
            }
            updateRemainingCount()
            return
        }

        // 需要观看广告或VIP
        if (!isGenerating) {
            bottomSheet?.dismiss()
            bottomSheet = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme).apply {
                setContentView(R.layout.dialog_ai_copywrite_ad)
                // Clears the background of the view around the Material sheet container so only
                // the layout's own background shows.
                val parent = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.parent as? View
                parent?.setBackgroundColor(Color.TRANSPARENT)
            }

            bottomSheet?.findViewById<LinearLayout>(R.id.llClose)?.setOnClickListener {
                bottomSheet?.dismiss()
            }

            bottomSheet?.findViewById<MaterialButton>(R.id.btnWatchAd)?.setOnClickListener {
                bottomSheet?.dismiss()
                pendingPrompt = prompt
                isGenerating = true
                // 预加载广告
                try {
                    // Builds the manager here when the attempt in onViewCreated failed, with the
                    // same reward callback.
                    if(adManager == null){
                        adManager = RewardAdManager(requireActivity()).apply {
                            onRewarded = {
                                Log.d(TAG, "用户获得奖励，开始生成内容")
                                // 更新使用次数
                                val currentCount =
                                    preferenceManager.sharedPreferences.getInt("ai_copywrite_used_count", 0)
                                preferenceManager.sharedPreferences.edit {
                                    putInt("ai_copywrite_used_count", currentCount + 1)
                                }
                                updateRemainingCount()
                                startGeneration(etPrompt.text.toString().trim())
                            }
                        }
                    }
                    // The load is started and showRewardAd is called right after it, without
                    // waiting for a load callback.
                    adManager?.loadRewardedAd(AdManager.AD_UNIT_ID_REWARD_VIDEO)
                } catch (e: Exception) {
                    Log.e(TAG, "预加载广告失败", e)
                }
                
                // 显示广告
                isGenerating = true
                val result = adManager?.showRewardAd(AGV_CATEGORY, pendingPrompt!!)
                // Only an explicit false counts as failure; it shows a toast and clears the flag
                // so the sheet can be offered again.
                if (result == false) {
                    Log.e(TAG, "显示广告失败")
                    Toast.makeText(requireContext(), "广告加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                    isGenerating = false
                }
            }

            bottomSheet?.findViewById<MaterialButton>(R.id.btnBuyVip)?.setOnClickListener {
                // 保存当前提示词
                pendingPrompt = prompt
                Toast.makeText(requireContext(), "不需要VIP", Toast.LENGTH_SHORT).show()
            }
            
            bottomSheet?.show()
            // Runs right after show(), before any button is pressed, so the flag is clear while
            // the sheet is open.
            isGenerating = false
        }
    }

    private fun startGeneration(prompt: String) {
        // Cleared first, so an early return for a missing user still lets the ad sheet open again.
        isGenerating = false
        // 检查用户登录状态
        val userId = UserSession.getUserId()
        if (userId == null) {
            Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        // The result screen gets the prompt, the user id as Int, and streaming turned on.
        val intent = android.content.Intent(requireContext(), AIResultActivity::class.java).apply {
            putExtra("prompt", prompt)
            putExtra("user_id", userId.toInt())  // 传递用户ID并转换为 Int
            putExtra("use_stream", true) // 默认使用流式请求
        }
        startActivity(intent)
    }

    private fun getFreeUseCount(): Int {
        // 获取已使用次数
        val usedCount = preferenceManager.sharedPreferences.getInt("ai_copywrite_used_count", 0)
        // 总免费次数
        val totalFree = FREE_NUM
        // Floored at zero: with 5 stored uses and FREE_NUM 3 this returns 0, not -2.
        return maxOf(totalFree - usedCount, 0)
    }

    private fun updateRemainingCount() {
        // 读取免费次数
        var totalFreeTime = FREE_NUM
        if (UserSession.isVip()) {
            tvRemainingCount.text = "VIP用户 · 无限次数"
            tvRemainingCount.setTextColor(resources.getColor(R.color.vip_text_color, null))
        } else {
            val usedCount = preferenceManager.sharedPreferences.getInt("ai_copywrite_used_count", 0)
            // After two uses this shows 1/3. A count above FREE_NUM gives a negative remainder,
            // which is shown as 0 in the warning color.
            val remaining = totalFreeTime - usedCount
            val displayCount = if (remaining > 0) remaining else 0
            tvRemainingCount.text = "免费次数：$displayCount/$FREE_NUM"
            
            // 当次数为0时显示警告颜色
            if (displayCount == 0) {
                tvRemainingCount.setTextColor(resources.getColor(R.color.warning, null))
            } else {
                tvRemainingCount.setTextColor(resources.getColor(R.color.text_secondary, null))
            }
        }
    }

    private fun renderExamples(examples: List<ExampleItem>) {
        // Cleared first so a second render does not add duplicate rows.
        llExamples.removeAllViews()
        examples.forEachIndexed { index, example ->
            val itemLayout = layoutInflater.inflate(R.layout.item_ai_copywrite_example, llExamples, false)
            itemLayout.findViewById<TextView>(R.id.tvExampleTitle).text = example.title
            itemLayout.findViewById<TextView>(R.id.tvExampleDescription).text = example.description
            // 最后一项隐藏分隔线
            if (index == examples.size - 1) {
                itemLayout.findViewById<View>(R.id.examplePromptDividerView).visibility = View.GONE
            }
            itemLayout.setOnClickListener {
                // setText fires the text watcher, so the hint and clear button update. The cursor
                // is then moved to the end of the prompt.
                etPrompt.setText(example.prompt)
                etPrompt.setSelection(example.prompt.length)
            }
            llExamples.addView(itemLayout)
        }
    }

    override fun onDestroyView() {
        // Closing the sheet and releasing the ad manager here keeps them from outliving the view
        // they use.
        bottomSheet?.dismiss()
        bottomSheet = null
        adManager?.release()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every return, so a VIP change made on another screen shows at once.
        updateRemainingCount()
        
        pendingPrompt?.let { prompt ->
            val vipStatus = UserSession.isVip()
            Log.d(TAG, "处理VIP购买回调，当前VIP状态: $vipStatus")
            
            if (vipStatus) {
                Toast.makeText(requireContext(), "已解锁VIP，正在生成文案", Toast.LENGTH_SHORT).show()
                startGeneration(prompt)
                pendingPrompt = null
            }
        }
    }
}
