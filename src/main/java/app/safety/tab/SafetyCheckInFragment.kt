/*
 * Drives the safety check-in screen: it binds the layout's views, gives each tappable view a
 * SafetyClickListener with its own index, and passes every stored state the repository emits to
 * UserInfoUiUpdate while the view lives. The profile field holds the current state, and the name,
 * phone and emergency dialogs each take a snapshot of it when they open and hand that snapshot to
 * their button listeners. Names are checked by validateName, phones only by a length of 11, and
 * the emergency prompt shows the phone through maskPhone. onDestroyView undoes the view-bound
 * work: the pulse animation, a pending hide callback and the reward ad manager.
 */
package app.safety.tab

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ads.RewardVideoAdManager
import app.safety.data.SafetyCheckInState
import app.safety.data.CheckInRepository
import app.session.UserManager
import com.zalvalix.SettingsDialogListener
import com.zalvalix.android.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvalix.android.ui.common.WebViewActivity
import com.zalvalix.android.databinding.DialogHealthProfileBinding
import kotlinx.coroutines.launch
import com.zalvalix.android.safety.SafetyCheckInWorker
import kotlinx.coroutines.flow.collectLatest
import tasks.HideRunnable

/** Outcome of [SafetyCheckInFragment.validateName]. */
typealias ValidationResult = NameValidation

/**
 * View references are lateinit fields that become usable only once onViewCreated has assigned
 * them, and reading one earlier throws UninitializedPropertyAccessException.
 */
class SafetyCheckInFragment : Fragment() {

    /**
     * Assigned anew in every onViewCreated, so a recreated view gets a fresh repository instance.
     */
    lateinit var repository: CheckInRepository
    private lateinit var llCheckInCard: LinearLayout
    private lateinit var llNameContainer: LinearLayout
    private lateinit var llNameDisplay: LinearLayout
    private lateinit var llPhoneDisplay: LinearLayout
    private lateinit var llNameInput: LinearLayout
    private lateinit var llPhoneInput: LinearLayout
    private lateinit var tvNameValue: TextView
    lateinit var tvNameHint: TextView
    private lateinit var tvPhoneValue: TextView
    lateinit var tvPhoneHint: TextView
    private lateinit var ivNameEdit: ImageView
    private lateinit var ivPhoneEdit: ImageView
    lateinit var btnCheckIn: FrameLayout
    lateinit var viewPulse: View
    lateinit var ivCheckInIcon: ImageView
    private lateinit var tvCheckInStatus: TextView
    private lateinit var llEmergencyContact: LinearLayout
    private lateinit var tvEmergencyName: TextView
    lateinit var llEmergency: LinearLayout
    private lateinit var tvEmergencyRemaining: TextView
    private lateinit var tvUserAgreement: TextView
    private lateinit var tvPrivacyPolicy: TextView
    lateinit var llInputArea: View
    lateinit var llUserInfo: View
    lateinit var tvNameDisplay: TextView
    lateinit var tvPhoneDisplay: TextView
    lateinit var ivEditName: ImageView
    lateinit var ivEditPhone: ImageView
    lateinit var tvCheckInText: TextView
    lateinit var llCountdown: View
    lateinit var tvCountdown: TextView
    @JvmField
    var profile = SafetyCheckInState()
    @JvmField
    var rewardReported = false
    private var isCheckingIn = false
    private var isSendingAlert = false
    @JvmField
    var pulseAnimator: ObjectAnimator? = null
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var hideRunnable: HideRunnable? = null

    /**
     * Built on first access through requireActivity, so that first access has to happen while the
     * fragment is attached, or IllegalStateException is thrown.
     */
    private val adManager by lazy { RewardVideoAdManager(requireActivity()) }
    @JvmField
    var rewardAdManager: RewardVideoAdManager? = null
    @JvmField
    var isReady = false

    /** A rewarded ad is loading or showing; a second load is refused meanwhile. */
    @JvmField
    var loaded = false

    /** The ad's show event was already reported for this load. */
    @JvmField
    var isBusy = false

    companion object {
        @JvmStatic
        fun maskPhone(phone: String): String =
            if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone

        @JvmStatic
        fun maskName(name: String): String =
            if (name.length > 1) "${name.first()}${"*".repeat(name.length - 1)}" else "$name*"

        @JvmStatic
        fun validateName(name: String): ValidationResult {
            val trimmed = name.trim()

            if (trimmed.isEmpty()) return ValidationResult(false, "请输入姓名")
            if (trimmed.length < 2) {
                return ValidationResult(false, "姓名至少2个字符")
            }
            if (trimmed.length > 20) {
                return ValidationResult(false, "姓名最多20个字符")
            }

            // 检查起始位置
            if (trimmed.startsWith("·") || trimmed.startsWith("•")) {
                return ValidationResult(false, "姓名不能以间隔号开头")
            }

            if (trimmed.endsWith("·") || trimmed.endsWith("•")) {
                return ValidationResult(false, "姓名不能以间隔号结尾")
            }

            // 检查连续间隔号
            val consecutivePatterns = listOf("··", "••", "·•", "•·")
            // The four pairs cover every adjacent combination of the two separator characters.
            for (pattern in consecutivePatterns) {
                if (trimmed.contains(pattern)) {
                    return ValidationResult(false, "不能有连续的间隔号")
                }
            }

            // 检查连续空格
            if (trimmed.contains("  ")) {
                return ValidationResult(false, "不能有连续空格")
            }

            // 验证字符集
            val pattern = "^[\\u4e00-\\u9fa5a-zA-Z \u00B7\u2022]+$".toRegex()
            if (!pattern.matches(trimmed)) {
                // Each character is tested alone against the same class to collect the offending
                // ones.
                val invalidChars = trimmed.filter { char ->
                    !"[\\u4e00-\\u9fa5a-zA-Z \u00B7\u2022]".toRegex().matches(char.toString())
                }
                // toSet keeps first-occurrence order, so "张3#3" reports "3 #".
                val uniqueInvalid = invalidChars.toSet().joinToString(" ")
                return ValidationResult(false, "包含非法字符: $uniqueInvalid")
            }

            return ValidationResult(true, "")
        }

        /** Syncs the contact of [userId] to the server and shows the result. */
        @JvmStatic
        suspend fun syncContactAndShowResult(fragment: SafetyCheckInFragment, userId: Int?) = fragment.syncContact(userId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_safety_check_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the collection below starts, which reads it.
        repository = CheckInRepository(requireContext())

        llCheckInCard = view.findViewById(R.id.llCheckInCard)
        llNameContainer = view.findViewById(R.id.llNameContainer)
        llNameDisplay = view.findViewById(R.id.llNameDisplay)
        llPhoneDisplay = view.findViewById(R.id.llPhoneDisplay)
        llNameInput = view.findViewById(R.id.llNameInput)
        llPhoneInput = view.findViewById(R.id.llPhoneInput)
        tvNameValue = view.findViewById(R.id.tvNameValue)
        tvNameHint = view.findViewById(R.id.tvNameHint)
        tvPhoneValue = view.findViewById(R.id.tvPhoneValue)
        tvPhoneHint = view.findViewById(R.id.tvPhoneHint)
        ivNameEdit = view.findViewById(R.id.ivNameEdit)
        ivPhoneEdit = view.findViewById(R.id.ivPhoneEdit)
        btnCheckIn = view.findViewById(R.id.btnCheckIn)
        viewPulse = view.findViewById(R.id.viewPulse)
        ivCheckInIcon = view.findViewById(R.id.ivCheckInIcon)
        tvCheckInStatus = view.findViewById(R.id.tvCheckInStatus)
        llEmergencyContact = view.findViewById(R.id.llEmergencyContact)
        tvEmergencyName = view.findViewById(R.id.tvEmergencyName)
        llEmergency = view.findViewById(R.id.llEmergency)
        tvEmergencyRemaining = view.findViewById(R.id.tvEmergencyRemaining)
        tvUserAgreement = view.findViewById(R.id.tvUserAgreement)
        tvPrivacyPolicy = view.findViewById(R.id.tvPrivacyPolicy)
        llInputArea = view.findViewById(R.id.llInputArea)
        llUserInfo = view.findViewById(R.id.llUserInfo)
        llCountdown = view.findViewById(R.id.llCountdown)
        tvCountdown = view.findViewById(R.id.tvCountdown)
        // These aliases point at the same widgets as the fields bound above, so a change through
        // either name affects one view.
        tvNameDisplay = tvNameValue
        tvPhoneDisplay = tvPhoneValue
        ivEditName = ivNameEdit
        ivEditPhone = ivPhoneEdit
        tvCheckInText = tvCheckInStatus

        // 设置点击监听器
        llNameInput.setOnClickListener(SafetyClickListener(this, 0))
        // Every listener shares this fragment and tells the views apart only by the index.
        llNameDisplay.setOnClickListener(SafetyClickListener(this, 1))
        llPhoneInput.setOnClickListener(SafetyClickListener(this, 2))
        llPhoneDisplay.setOnClickListener(SafetyClickListener(this, 3))
        // Checks in when the contact is complete; the quota decides what the emergency area does.
        btnCheckIn.setOnClickListener(SafetyClickListener(this, 4))
        llEmergency.setOnClickListener(SafetyClickListener(this, 5))
        tvUserAgreement.setOnClickListener(SafetyClickListener(this, 6))
        tvPrivacyPolicy.setOnClickListener(SafetyClickListener(this, 7))

        // Until the first state arrives, profile is the default SafetyCheckInState, and dialogs
        // opened earlier see those defaults. Running in the view's lifecycle scope means the
        // collection is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a still-running update when a newer state arrives, so only the
            // latest state finishes.
            repository.storedState.collectLatest { UserInfoUiUpdate(this@SafetyCheckInFragment, null).invoke(it, null) }
        }

        // Called on every view creation, including recreations.
        SafetyCheckInWorker.schedule(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the animator and hides the pulse view before the view references go stale.
        stopPulse()
        hideRunnable?.let { mainHandler.removeCallbacks(it) }
        hideRunnable = null
        // Cleared so that a later view creation does not find a released manager still marked
        // ready.
        rewardAdManager?.release()
        rewardAdManager = null
        isReady = false
    }

    /**
     * 调用仓库接口，若有返回结果则提示其消息
     */
    private suspend fun syncContact(userId: Int?) {
        val result = repository.syncStoredContact(userId)
        // A null result means there is nothing to report, so no toast is shown.
        if (result != null) {
            Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
        }
    }

    fun showNameDialog() {
        // Captured before the dialog opens, and both values go to the confirm listener unchanged
        // even if profile is replaced while the dialog is up.
        val wasBlank = profile.userName.isBlank()
        val state = profile

        val binding = DialogHealthProfileBinding.inflate(LayoutInflater.from(requireContext()))
        var isNameValid = false

        binding.tvTitle.text = getString(R.string.safety_name_dialog_title)
        binding.etInput.apply {
            hint = getString(R.string.safety_name_dialog_hint)
            setText(profile.userName)
            inputType = android.text.InputType.TYPE_CLASS_TEXT
            // Caps the raw text, spaces included, at 20 characters, the same upper bound
            // validateName applies after trimming.
            filters = arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(20))
        }
        binding.tvCounter.apply {
            visibility = View.VISIBLE
            text = "仅支持中文、英文、空格、间隔号"
        }

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                val inputText = s?.toString() ?: ""
                val validation = validateName(inputText)

                // Only truly empty text shows the counter. Whitespace-only text is non-empty and
                // fails validateName, so it shows the error message instead.
                if (inputText.isNotEmpty() && !validation.isValid) {
                    binding.tvCounter.text = validation.errorMessage
                    binding.tvCounter.setTextColor(0xFFF44336.toInt())
                    isNameValid = false
                } else {
                    binding.tvCounter.text = "$length/20"
                    binding.tvCounter.setTextColor(0xFF888888.toInt())
                    // Here the text is either valid or empty, so the flag is true only for valid
                    // input.
                    isNameValid = inputText.trim().isNotEmpty()
                }
                binding.btnConfirm.isEnabled = isNameValid
            }
        })

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(binding.root)

        val alertDialog = builder.create()
        val initialInput = profile.userName
        // setText ran before the watcher was added, so the watcher never saw the initial name and
        // the confirm state is computed here instead. The counter keeps its hint text until the
        // first edit.
        isNameValid = validateName(initialInput).isValid
        binding.btnConfirm.isEnabled = isNameValid

        binding.btnCancel.setOnClickListener { alertDialog.dismiss() }
        // Saves and syncs a name that passes validateName; the screen follows the stored state.
        binding.btnConfirm.setOnClickListener(PhoneInputClickListener(binding, this, alertDialog, !wasBlank, state, 1))

        alertDialog.show()
    }

    fun showPhoneDialog() {
        val wasBlank = profile.phone.isBlank()
        val state = profile

        val binding = DialogHealthProfileBinding.inflate(LayoutInflater.from(requireContext()))
        var isPhoneValid = false

        binding.tvTitle.text = getString(R.string.safety_phone_dialog_title)
        binding.etInput.apply {
            hint = getString(R.string.safety_phone_dialog_hint)
            setText(profile.phone)
            inputType = android.text.InputType.TYPE_CLASS_PHONE
            filters = arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(11))
        }
        binding.tvCounter.apply {
            visibility = View.VISIBLE
            // The watcher is added after setText, so this initial counter comes from profile.phone
            // directly.
            text = "${profile.phone.length}/11"
        }

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                binding.tvCounter.text = "$length/11"
                // Only the length is checked, e.g. a 10-character entry keeps confirm disabled and
                // 11 characters of any kind enable it.
                binding.btnConfirm.isEnabled = length == 11
            }
        })

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(binding.root)

        val alertDialog = builder.create()
        val initialInput = profile.phone
        // The initial text never reached the watcher, so the starting enable state is derived here
        // from the stored phone.
        isPhoneValid = initialInput.length == 11
        binding.btnConfirm.isEnabled = isPhoneValid

        binding.btnCancel.setOnClickListener { alertDialog.dismiss() }
        // Saves and syncs an 11-digit phone; the screen follows the stored state.
        binding.btnConfirm.setOnClickListener(PhoneInputClickListener(binding, this, alertDialog, !wasBlank, state, 0))

        alertDialog.show()
    }

    fun stopPulse() {
        // Needs viewPulse to be bound, so it works only after onViewCreated; with no animator it
        // just hides the view again.
        pulseAnimator?.cancel()
        pulseAnimator = null
        viewPulse.visibility = View.GONE
    }

    fun openWebPage(url: String, title: String) {
        // Any exception from building or starting the intent becomes a short toast instead of
        // propagating.
        try {
            val intent = Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("extra_url", url)
                putExtra("extra_title", title)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "无法打开页面", Toast.LENGTH_SHORT).show()
        }
    }

    fun showEmergencyDialog(remaining: Int, isVip: Boolean) = showEmergencyAlertDialog(remaining, isVip)

    private fun showEmergencyAlertDialog(remaining: Int, isVip: Boolean) {
        // One snapshot feeds both the masked phone in the message and the send listener.
        val state = profile
        // The VIP branch uses inline text with the daily remaining count. Otherwise the count
        // goes into a string resource.
        val message = if (isVip) {
            "系统将立即向 ${maskPhone(state.phone)} 发送紧急预警短信，通知对方你可能遇到紧急情况。（今日剩余${remaining}次）"
        } else {
            getString(
                R.string.safety_emergency_send_hint,
                maskPhone(state.phone),
                remaining
            )
        }
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(getString(R.string.safety_emergency_dialog_title))
            .setMessage(message)
        builder.setNegativeButton(getString(R.string.dialog_cancel)) { dialog, _ -> dialog.dismiss() }
        // The send runs in the view's lifecycle scope and is cancelled if the view is destroyed
        // first. It sends to the contact of the snapshot taken when this dialog opened.
        builder.setPositiveButton(getString(R.string.safety_send_alert), SettingsDialogListener(this, 2, state))
        builder.show()
    }

    fun updateEmergencyRemaining() {
        // Reads profile at call time, so the label changes only when this is called again after
        // the state changes.
        val isVip = UserManager.isVip()
        val today = CheckInRepository.todayIsoDate()
        // VIP users see today's remaining sends, computed from today's count. Others see the
        // stored total.
        tvEmergencyRemaining.text = if (isVip) {
            "今日剩余${profile.remainingAlerts(today, isVip)}次"
        } else {
            "剩余${profile.emergencyAlertRemainingTotal}次"
        }
    }
}
