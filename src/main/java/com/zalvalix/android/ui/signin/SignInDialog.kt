/*
 * Shows a check-in dialog with the total days signed in and progress toward a 30-day goal.
 * onViewCreated finds the views and sets the starting values for the intro. It then launches
 * animateIntro and loadCheckInStatus on the main dispatcher, with the button kept in its loading
 * state. updateViews later fills in the count, the progress bar, the hint and the button's checked
 * or unchecked state. Closing by dismiss or by cancel both store the "don't show today" choice and
 * set SignInPrompter.dialogShown.
 */
package com.zalvalix.android.ui.signin

import app.animation.animateIntro
import app.animation.loadCheckInStatus
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.zalvalix.android.R
import app.signin.SignInPrompter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SignInDialog : DialogFragment() {

    private lateinit var ivClose: ImageButton
    lateinit var iconContainer: View
    lateinit var tvTotalDays: TextView
    lateinit var progressBar: ProgressBar
    private lateinit var tvProgressHint: TextView
    lateinit var btnCheckIn: MaterialButton
    private lateinit var cbDontShowToday: MaterialCheckBox
    lateinit var progressSection: View
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the default frame, and the app theme styles the content.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Zalvalix)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes?.windowAnimations = R.style.DialogAnimation
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_sign_in, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This sets the width in onStart because the window is sized only once the dialog exists.
        // For example, a screen 1080 px wide gives (1080 × 0.88).toInt() = 950 px, and the height
        // wraps the content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.88).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose = view.findViewById(R.id.ci_close_button)
        iconContainer = view.findViewById(R.id.ci_icon_container)
        tvTotalDays = view.findViewById(R.id.ci_total_days)
        progressBar = view.findViewById(R.id.ci_progress_bar)
        tvProgressHint = view.findViewById(R.id.ci_progress_hint)
        btnCheckIn = view.findViewById(R.id.ci_checkin_button)
        cbDontShowToday = view.findViewById(R.id.ci_dont_show_today)
        progressSection = view.findViewById(R.id.ci_progress_section)

        ivClose.setOnClickListener { dismiss() }

        btnCheckIn.setOnClickListener(CheckInClickListener(this))

        // These are the starting values for the intro: the icon is hidden at half scale, and the
        // progress section and button are hidden and shifted down. They are set before
        // animateIntro is launched.
        iconContainer.alpha = 0f
        iconContainer.scaleX = 0.5f
        iconContainer.scaleY = 0.5f
        progressSection.alpha = 0f
        progressSection.translationY = 20f
        btnCheckIn.alpha = 0f
        btnCheckIn.translationY = 15f

        CoroutineScope(Dispatchers.Main).launch { animateIntro(this@SignInDialog) }

        // The button stays disabled and shows loading text until the check-in status has been
        // loaded.
        setLoading(true)

        CoroutineScope(Dispatchers.Main).launch { loadCheckInStatus(this@SignInDialog) }
    }

    /**
     * Only the true branch changes the text and icon. Clearing the flag just enables the button,
     * and updateViews sets its final text.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        btnCheckIn.isEnabled = !loading
        if (loading) {
            btnCheckIn.text = "加载中..."
            btnCheckIn.icon = null
        }
    }

    companion object {
        private const val SIGN_IN_DAYS_FOR_VIP = 30

        @JvmStatic
        fun updateViews(dialog: SignInDialog, totalDays: Int, checkedToday: Boolean, animate: Boolean) {
            if (animate) {
                // The count starts from whatever the text view now shows. Text that is not a
                // number, such as the layout's first text, counts as 0.
                val oldCount = dialog.tvTotalDays.text.toString().toIntOrNull() ?: 0
                ValueAnimator.ofInt(oldCount, totalDays).apply {
                    duration = 500
                    interpolator = OvershootInterpolator(1.3f)
                    addUpdateListener { dialog.tvTotalDays.text = it.animatedValue.toString() }
                    start()
                }
            } else {
                dialog.tvTotalDays.text = totalDays.toString()
            }

            // This is an integer percentage of the 30-day goal. For example, 12 days gives 1200 /
            // 30 = 40. 45 days gives 150, which the ProgressBar clamps to its maximum.
            val progress = totalDays * 100 / SIGN_IN_DAYS_FOR_VIP
            if (animate) {
                // The progress animation always starts from 0, while the count animates from the
                // value shown before.
                ValueAnimator.ofInt(0, progress).apply {
                    duration = 600
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener {
                        dialog.progressBar.progress = it.animatedValue as Int
                    }
                    start()
                }
            } else {
                dialog.progressBar.progress = progress
            }

            // For example, 12 days leaves 18 days, which the hint shows. At 30 days or more, the
            // completion message is shown instead.
            val remaining = SIGN_IN_DAYS_FOR_VIP - totalDays
            dialog.tvProgressHint.text = if (remaining > 0) {
                "再签到 ${remaining} 天即可获得 1 个月 VIP"
            } else {
                "恭喜完成签到目标！"
            }

            // Once today is checked in, the button is disabled and gets the check icon. The other
            // branch never clears an icon set earlier.
            if (checkedToday) {
                dialog.btnCheckIn.isEnabled = false
                dialog.btnCheckIn.text = "今日已签到"
                dialog.btnCheckIn.setBackgroundResource(R.drawable.bg_btn_checked)
                dialog.btnCheckIn.setIconResource(R.drawable.ic_check)
            } else {
                dialog.btnCheckIn.isEnabled = true
                dialog.btnCheckIn.text = "立即签到"
                dialog.btnCheckIn.setBackgroundResource(R.drawable.bg_btn_checkin)
            }
        }
    }

    private fun saveDismissDate() {
        // Nothing is written unless the box is checked. When it is, today's date, formatted
        // yyyy-MM-dd in the default locale, goes under "dont_show_today" in the private
        // "signin_prefs" file.
        if (cbDontShowToday.isChecked) {
            val prefs = requireContext().getSharedPreferences("signin_prefs", Context.MODE_PRIVATE)
            val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            prefs.edit().putString("dont_show_today", todayDate).apply()
        }
    }

    override fun dismiss() {
        // The checkbox is read before super.dismiss() tears the dialog down. The shown flag is
        // also set, so SignInPrompter can see that the dialog was shown.
        saveDismissDate()
        SignInPrompter.dialogShown = true
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // The back key and a touch outside cancel without calling dismiss(), so the same is saved
        // here.
        saveDismissDate()
        SignInPrompter.dialogShown = true
        super.onCancel(dialog)
    }
}
