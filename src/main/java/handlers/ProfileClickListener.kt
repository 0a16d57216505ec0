/*
 * Handles row clicks for two screens with one listener type: the public constructors fix whether a
 * fragment or a personal-info activity is held, and onClick dispatches on which one is non-null.
 * Profile-tab rows start screens or open web pages, and the login check guards every destination
 * except the two policy pages and contact service. Personal-info rows mostly show a toast saying
 * the field is read-only. The others open the gender picker, copy the shown id to the clipboard,
 * or offer logout and account deletion through dialogs.
 */
package handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import api.ServerConfig
import app.auth.AuthDialogClickListener
import app.profile.ProfileFragment
import app.session.LogoutCoroutine
import com.zalvalix.SettingsDialogListener
import com.zalvalix.SettingsActivity
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.common.ContactServiceActivity
import com.zalvalix.android.ui.pay.VipPurchaseActivity
import com.zalvalix.android.ui.profile.PersonalInfoActivity
import com.zalvalix.android.ui.settings.ChangePasswordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Row clicks of the profile tab and of the personal-info screen, chosen by code.
 *
 * Profile tab: 0 header and 1 avatar open personal info, 2 privacy policy, 3 contact service,
 * 4 settings, 5 user agreement, 6 change password, 7 VIP purchase.
 *
 * Personal info: 0 avatar, 1 username, 2 WeChat, 4 birthday and 5 channel are shown only; 3 picks
 * the gender, 6 copies the user id, 7 offers logout and account deletion.
 */
class ProfileClickListener private constructor(
    private val fragment: ProfileFragment?,
    private val activity: PersonalInfoActivity?,
    private val code: Int
) : View.OnClickListener {

    /**
     * Each public constructor fills exactly one of the two holders, which is what lets onClick
     * assert that the activity is non-null when the fragment is null.
     */
    constructor(fragment: ProfileFragment, code: Int) : this(fragment, null, code)

    constructor(activity: PersonalInfoActivity, code: Int) : this(null, activity, code)

    override fun onClick(v: View?) {
        if (fragment != null) onProfileRow(fragment) else onPersonalInfoRow(activity!!)
    }

    private fun onProfileRow(fragment: ProfileFragment) {
        val context = fragment.requireContext()
        when (code) {
            // Codes 0 and 1 share a destination, and it opens only when checkLoggedIn returns
            // true.
            0, 1 -> if (fragment.checkLoggedIn()) {
                fragment.startActivity(Intent(context, PersonalInfoActivity::class.java))
            }
            2 -> fragment.openWebPage(ServerConfig.url(PRIVACY_POLICY_URL), "隐私政策")
            3 -> fragment.startActivity(Intent(context, ContactServiceActivity::class.java))
            4 -> if (fragment.checkLoggedIn()) {
                fragment.startActivity(Intent(context, SettingsActivity::class.java))
            }
            5 -> fragment.openWebPage(ServerConfig.url(USER_AGREEMENT_URL), "用户协议")
            6 -> if (fragment.checkLoggedIn()) {
                fragment.startActivity(Intent(context, ChangePasswordActivity::class.java))
            }
            else -> if (fragment.checkLoggedIn()) {
                // Any code above 6 lands here and opens the purchase screen in its vip mode.
                fragment.startActivity(Intent(context, VipPurchaseActivity::class.java).putExtra("purchase_mode", "vip"))
            }
        }
    }

    private fun onPersonalInfoRow(activity: PersonalInfoActivity) {
        // Code 7 and every other code not listed fall through to the account dialog at the end.
        when (code) {
            0 -> Toast.makeText(activity, "暂不支持修改头像", Toast.LENGTH_SHORT).show()
            1 -> Toast.makeText(activity, "用户名不可修改", Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(activity, "微信绑定信息不可修改", Toast.LENGTH_SHORT).show()
            3 -> {
                val genders = arrayOf("男", "女", "保密")
                val checked = genders.indexOf(activity.binding.genderText.text.toString())
                // indexOf gives -1 when the shown text is none of the three choices, which leaves
                // no item pre-selected; the pick itself goes to SettingsDialogListener with code 4
                // and the same array.
                AlertDialog.Builder(activity)
                    .setTitle("选择性别")
                    .setSingleChoiceItems(genders, checked, SettingsDialogListener(genders, 4, activity))
                    .setNegativeButton("取消", null)
                    .show()
            }
            4 -> Toast.makeText(activity, "生日不可修改", Toast.LENGTH_SHORT).show()
            5 -> Toast.makeText(activity, "登录方式不可修改", Toast.LENGTH_SHORT).show()
            6 -> {
                // Copies the id as it is displayed on the screen, not one read from storage.
                val id = activity.binding.idText.text.toString()
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("用户ID", id))
                Toast.makeText(activity, "用户ID已复制", Toast.LENGTH_SHORT).show()
            }
            else -> AlertDialog.Builder(activity)
                .setTitle("账号管理")
                .setMessage("退出登录后需重新登录才能使用会员和脚本同步功能")
                .setPositiveButton("退出登录") { _, _ -> logout(activity) }
                .setNeutralButton("注销账号") { _, _ -> confirmDelete(activity) }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    private fun logout(activity: PersonalInfoActivity) {
        val token = activity.preferenceManager.getAccessToken()
        // The result arguments are ignored: whatever LogoutCoroutine reports, the user is sent to
        // a fresh login task and this screen closes.
        val done: (Boolean, String?) -> Unit = { _, _ ->
            Toast.makeText(activity, "已退出登录", Toast.LENGTH_SHORT).show()
            val intent = Intent(activity, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
        }
        // Without a token there is no server session to end, so the local session is cleared and
        // the completion runs at once.
        if (token.isNullOrEmpty()) {
            activity.preferenceManager.logout()
            done(true, null)
        } else {
            CoroutineScope(Dispatchers.IO).launch { LogoutCoroutine(token, done) }
        }
    }

    private fun confirmDelete(activity: PersonalInfoActivity) {
        // Deletion itself is left to AuthDialogClickListener with code 1, and it runs only if this
        // second confirmation is accepted.
        AlertDialog.Builder(activity)
            .setTitle("注销账号")
            .setMessage("确定要注销当前账号吗？此操作不可撤销，将清除所有数据。")
            .setPositiveButton("确定", AuthDialogClickListener(activity, 1))
            .setNegativeButton("取消", null)
            .show()
    }

    companion object {
        const val USER_AGREEMENT_URL = "http://203.0.113.10/UserAgreement.html"
        const val PRIVACY_POLICY_URL = "http://203.0.113.10/PrivacyPolicy.html"
    }
}
