/*
 * Drives a safety check-in screen. onCreate inflates the layout and wires nine buttons to
 * SafetyActionClickListener. It then launches SafetyLoadJob on the lifecycle scope and schedules
 * SafetyCheckInWorker. The mutable state field holds the current SafetyCheckInState:
 * updateRemainingCount turns it into the remaining-alert text, and the name and phone dialogs read
 * it when opened and hand a snapshot to SafetyDialogClickListener. The pulse animator and hide
 * runnable are shared fields that stopPulse and onDestroy cancel and clear.
 */
package com.zalvalix.android.ui.safety

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import app.safety.handlers.SafetyActionClickListener
import app.safety.handlers.SafetyDialogClickListener
import app.safety.handlers.SafetyLoadJob
import app.safety.data.CheckInRepository
import app.safety.data.SafetyCheckInState
import app.safety.data.SafetySyncResult
import app.safety.handlers.PhoneTextWatcher
import app.session.UserManager
import app.safety.handlers.CheckInUiLambda
import app.safety.data.SafetyRepositoryFactory

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvalix.android.R
import com.zalvalix.android.safety.SafetyCheckInWorker
import com.zalvalix.android.ui.common.WebViewActivity

import com.zalvalix.android.databinding.DialogHealthProfileBinding

import kotlinx.coroutines.launch

import com.zalvalix.android.databinding.ActivitySafetyCheckInBinding

import tasks.HideRunnable

class SafetyCheckInActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmField
        var requestCode = 0

        @JvmField
        var stableMarker = 0

        /** "13812345678" becomes "138****5678"; any other length is returned unchanged. */
        @JvmStatic
        fun maskPhone(phone: String): String =
            if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone

        /** Keeps the first character and stars the rest: "Ann" becomes "A**", "A" becomes "A*". */
        @JvmStatic
        fun maskName(name: String): String =
            if (name.length > 1) "" + name.first() + "*".repeat(name.length - 1) else "$name*"

        /** Static form of [showRepositoryResult]. */
        @JvmStatic
        suspend fun syncContactAndShowResult(activity: SafetyCheckInActivity, userId: Int?) = activity.showRepositoryResult(userId)
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySafetyCheckInBinding
    /**
     * Also assigned in onCreate, so showRepositoryResult only works after that.
     */
    lateinit var repository: CheckInRepository
    @JvmField
    var pulseAnimator: ObjectAnimator? = null
    @JvmField
    var hideRunnable: HideRunnable? = null

    /**
     * Built on first access, here or through dependencies, and bound to this activity.
     */
    val repositoryFactory by lazy { SafetyRepositoryFactory(this) }

    /** The server side of the screen: contact sync, check-in sync and the emergency SMS. */
    val dependencies: SafetyRepositoryFactory
        get() = repositoryFactory

    /**
     * Replaced as a whole rather than mutated in place, so the dialogs below keep whatever
     * instance was current when they opened.
     */
    @JvmField
    var state: SafetyCheckInState = SafetyCheckInState()
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySafetyCheckInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repository = CheckInRepository(this)

        // The second argument is the only thing that tells these nine listeners apart, so swapping
        // the numbers swaps what the buttons do.
        binding.backButton.setOnClickListener(SafetyActionClickListener(this, 0))
        binding.editNameButton.setOnClickListener(SafetyActionClickListener(this, 1))
        binding.btnEditName.setOnClickListener(SafetyActionClickListener(this, 2))
        binding.editPhoneButton.setOnClickListener(SafetyActionClickListener(this, 3))
        binding.btnEditPhone.setOnClickListener(SafetyActionClickListener(this, 4))
        binding.checkInButton.setOnClickListener(SafetyActionClickListener(this, 5))
        binding.sendAlertButton.setOnClickListener(SafetyActionClickListener(this, 6))
        binding.openTermsButton.setOnClickListener(SafetyActionClickListener(this, 7))
        binding.openPrivacyButton.setOnClickListener(SafetyActionClickListener(this, 8))

        // Runs SafetyLoadJob as the coroutine body in lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch(block = SafetyLoadJob(this, null))

        // Touches the worker class so it is initialized before it is scheduled
        SafetyCheckInWorker.isoDateFormatter
        SafetyCheckInWorker.schedule(this)
    }

    /** Shows [state] on the screen (CheckInUiLambda). */
    fun checkInUi(state: SafetyCheckInState) {
        // A new CheckInUiLambda is built on each call and invoked with a null second argument.
        CheckInUiLambda(this, null).invoke(state, null)
    }

    fun refreshStatus() = updateRemainingCount()

    fun stopPulseAnimation() = stopPulse()

    fun showNameDialog() = showNameEditor()

    fun showPhoneDialog() = showPhoneEditor()

    fun updateRemainingCount() {
        // VIP status decides both the count passed to remainingAlerts and which text is shown;
        // only non-VIP users read the string resource.
        val isVip = UserManager.isVip()
        val today = CheckInRepository.todayIsoDate()
        // The count is computed for today's ISO date, so it is a per-day figure.
        val remaining = state.remainingAlerts(today, isVip)

        // VIP users get a literal string with the count embedded; everyone else gets
        // safety_sms_remaining formatted with the same count.
        val text = if (isVip) "\u4eca\u65e5\u5269\u4f59$remaining\u6b21" else getString(R.string.safety_sms_remaining, remaining)
        binding.remainingCount.text = text
    }

    fun stopPulse() {
        // The animation is cancelled before the reference is dropped, so it stops running; the
        // view is then hidden.
        pulseAnimator?.cancel()
        pulseAnimator = null
        binding.pulseView.visibility = View.GONE
    }

    fun openWebPage(url: String, title: String) {
        try {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_title", title)
            startActivity(intent)
        } catch (e: Exception) {
            // Any exception from building or starting the intent, such as a missing activity, ends
            // in a short toast instead of a crash.
            Toast.makeText(this, "无法打开页面", Toast.LENGTH_SHORT).show()
        }
    }

    fun showNameEditor() {
        CheckInRepository.todayIsoDate()
        // A whitespace-only name counts as no existing name.
        showNameDialog(state.userName.isNotBlank())
    }

    fun showPhoneEditor() {
        CheckInRepository.todayIsoDate()
        showPhoneDialog(state.emergencyPhone.isNotBlank())
    }

    fun showNameDialog(hasExisting: Boolean) {
        // This snapshot goes to the confirm listener, which will not see a later replacement of
        // state.
        val currentState = state
        val dialogBinding = DialogHealthProfileBinding.inflate(LayoutInflater.from(this))

        dialogBinding.title.text = getString(R.string.safety_enter_name)
        dialogBinding.input.setHint(getString(R.string.safety_hint_name))
        dialogBinding.input.setText(state.userName)
        dialogBinding.input.inputType = android.text.InputType.TYPE_CLASS_TEXT
        dialogBinding.counter.visibility = View.GONE

        val builder = MaterialAlertDialogBuilder(this, R.style.Zalvalix_AlertDialog_WithClose)
        builder.setView(dialogBinding.root)

        val dialog: AlertDialog = builder.create()

        // Cancel only dismisses; it does not touch state.
        dialogBinding.cancelButton.setOnClickListener { dialog.dismiss() }
        // The final argument 1 marks this as the name dialog; the phone dialog passes 0.
        dialogBinding.confirmButton.setOnClickListener(
            SafetyDialogClickListener(dialogBinding, this, dialog, hasExisting, currentState, 1)
        )
        dialog.show()
    }

    fun showPhoneDialog(hasExisting: Boolean) {
        val currentState = state
        val dialogBinding = DialogHealthProfileBinding.inflate(LayoutInflater.from(this))

        dialogBinding.title.text = getString(R.string.safety_enter_phone)
        dialogBinding.input.setHint(getString(R.string.safety_hint_phone))
        dialogBinding.input.setText(state.emergencyPhone)
        dialogBinding.input.inputType = android.text.InputType.TYPE_CLASS_PHONE
        // Caps typed input at 11 characters, the same length the counter and maskPhone expect.
        dialogBinding.input.filters = arrayOf(android.text.InputFilter.LengthFilter(11))
        dialogBinding.counter.visibility = View.VISIBLE
        // Starts from the stored phone's length, for example "0/11" when none is saved;
        // PhoneTextWatcher handles changes after that.
        dialogBinding.counter.text = "${state.emergencyPhone.length}/11"

        dialogBinding.input.addTextChangedListener(PhoneTextWatcher(dialogBinding, this, 2))

        val builder = MaterialAlertDialogBuilder(this, R.style.Zalvalix_AlertDialog_WithClose)
        builder.setView(dialogBinding.root)

        val dialog: AlertDialog = builder.create()

        dialogBinding.cancelButton.setOnClickListener { dialog.dismiss() }
        dialogBinding.confirmButton.setOnClickListener(
            SafetyDialogClickListener(dialogBinding, this, dialog, hasExisting, currentState, 0)
        )

        // Disable confirm when phone is not 11 digits
        dialogBinding.confirmButton.isEnabled = state.emergencyPhone.length == 11

        dialog.show()
    }

    @JvmName("maskPhoneOf")
    fun maskPhone(phone: String): String {
        // Anything but 11 characters, for example "12345", is returned unmasked.
        if (phone.length != 11) return phone
        return "${phone.substring(startIndex = 0, endIndex = 3)}****${phone.substring(7)}"
    }

    fun maskFirstChar(name: String): String {
        // Longer input keeps its first character plus stars for the rest; a single
        // character or an empty string just gets "*" appended.
        val masked = if (name.length > 1) "" + name.first() + "*".repeat(name.length - 1)
        else "$name*"
        return masked
    }

    suspend fun showRepositoryResult(userId: Int?) {
        // A null result shows nothing. Because this suspends and shows a Toast, it has to run in a
        // coroutine on the main thread, as lifecycleScope does.
        val result: SafetySyncResult? = repository.syncStoredContact(userId)
        if (result != null) {
            Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pulse animator so it does not outlive the activity.
        stopPulse()
        // Removes any pending hide callback from the main-thread handler.
        hideRunnable?.let { handler.removeCallbacks(it) }
        hideRunnable = null
    }
}
