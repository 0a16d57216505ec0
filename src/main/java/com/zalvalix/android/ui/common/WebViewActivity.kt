/*
 * Shows one page in a WebView. onCreate reads the address and title extras, closes at once on a
 * blank address, and otherwise wires page and progress callbacks to the progress bar before
 * loading. Back steps through the page's history before leaving, and the WebView is destroyed with
 * the screen.
 */
package com.zalvalix.android.ui.common

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalvalix.android.databinding.ActivityWebviewBinding

/**
 * Shows one web page (user agreement, privacy policy, ...) with its title in the toolbar. The
 * caller passes the address as [EXTRA_URL] and the title as [EXTRA_TITLE].
 */
class WebViewActivity : AppCompatActivity() {

    lateinit var binding: ActivityWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = intent.getStringExtra(EXTRA_URL)
        // A missing title leaves the toolbar title empty.
        binding.toolbar.title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Covers both a missing extra and one made only of whitespace. binding is already set by
        // this point, so onBackPressed and onDestroy still find it initialized.
        if (url.isNullOrBlank()) {
            Toast.makeText(this, "页面地址无效", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Page start shows the bar and page finish hides it. The chrome client below also hides it
        // at progress 100, whichever happens first.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progressBar.progress = newProgress
                // Progress 100 hides the bar, and any lower value shows it again; for example, 40
                // sets the progress to 40 and makes the bar visible.
                binding.progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        binding.webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (this::binding.isInitialized && binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (this::binding.isInitialized) {
            // Releases the WebView's resources before super.onDestroy runs.
            binding.webView.destroy()
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
    }
}
