/*
 * Shows the signed-in user's name, membership label and app version, and sends taps on the header,
 * avatar and six list rows to ProfileClickListener objects built with this fragment and a distinct
 * index. The SessionStore is created in onViewCreated and read again on every resume, so the
 * header reflects a login or logout done in another screen. checkLoggedIn and openWebPage are
 * public helpers that the click listeners can call, and both report problems with a toast instead
 * of throwing.
 */
package app.profile

import app.session.SessionStore
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalvalix.android.databinding.FragmentProfileBinding
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.common.WebViewActivity
import handlers.ProfileClickListener

class ProfileFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws outside that window.
     */
    var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated, so every method that reads it must run after that point.
     */
    lateinit var preferenceManager: SessionStore
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        preferenceManager = SessionStore(requireContext())

        binding.headerLayout.setOnClickListener(ProfileClickListener(this, 0))
        binding.avatarImage.setOnClickListener(ProfileClickListener(this, 1))

        binding.itemLayout6.setOnClickListener(ProfileClickListener(this, 2))
        binding.itemLayout4.setOnClickListener(ProfileClickListener(this, 3))
        binding.itemLayout2.setOnClickListener(ProfileClickListener(this, 4))
        binding.itemLayout5.setOnClickListener(ProfileClickListener(this, 5))
        binding.itemLayout3.setOnClickListener(ProfileClickListener(this, 6))
        binding.itemLayout1.setOnClickListener(ProfileClickListener(this, 7))

        updateUserInfo()
    }

    /**
     * Returns true when a session exists; otherwise it shows a toast, opens LoginActivity and
     * returns false so the caller can stop.
     */
    fun checkLoggedIn(): Boolean {
        return if (preferenceManager.isLoggedIn()) {
            true
        } else {
            Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_SHORT).show()
            startActivity(Intent(requireContext(), LoginActivity::class.java))
            false
        }
    }

    /**
     * Any exception from starting WebViewActivity, such as no matching activity, is caught and
     * turned into a short toast.
     */
    fun openWebPage(url: String, title: String) {
        try {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_title", title)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "无法打开页面", Toast.LENGTH_SHORT).show()
        }
    }

    fun updateUserInfo() {
        val versionText = binding.versionText
        val nicknameText = binding.nicknameText
        val vipText = binding.vipText

        val isLoggedIn = preferenceManager.isLoggedIn()
        if (isLoggedIn) {
            val user = preferenceManager.getUser()
            nicknameText.text = user?.username ?: "用户"
            // A null user, or any vip value other than 1, gives the plain label and grey text.
            val isVip = user?.vip == 1
            vipText.text = if (isVip) "月度会员" else "普通用户"
            vipText.setTextColor(ContextCompat.getColor(
                requireContext(),
                if (isVip) android.R.color.holo_orange_dark else android.R.color.darker_gray
            ))
        } else {
            nicknameText.text = "请先登录"
            vipText.text = "未登录"
            vipText.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.darker_gray))
        }

        // If the package lookup fails, the version line falls back to a fixed string rather than
        // staying blank.
        try {
            val versionName = requireContext().packageManager.getPackageInfo(
                requireContext().packageName, 0
            ).versionName
            versionText.text = "V$versionName"
        } catch (e: PackageManager.NameNotFoundException) {
            versionText.text = "V1.2.3"
        }
    }

    override fun onResume() {
        super.onResume()
        updateUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
