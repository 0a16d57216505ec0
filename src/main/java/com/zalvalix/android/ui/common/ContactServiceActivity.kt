/*
 * Fills the contact screen with QQ_NUMBER and gives each of its three buttons a
 * QqContactClickListener built on this activity. The listeners differ only in the number passed
 * with them (0, 1 or 2).
 */
package com.zalvalix.android.ui.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.contact.QqContactClickListener
import com.zalvalix.android.databinding.ActivityContactServiceBinding

/**
 * 联系客服: shows the service QQ number, copies it, or opens the QQ chat.
 */
class ContactServiceActivity : AppCompatActivity() {

    lateinit var binding: ActivityContactServiceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.qqNumberText.text = QQ_NUMBER
        binding.backButton.setOnClickListener(QqContactClickListener(this, 0))
        binding.copyButton.setOnClickListener(QqContactClickListener(this, 1))
        binding.openQqButton.setOnClickListener(QqContactClickListener(this, 2))
    }

    companion object {
        const val QQ_NUMBER = "123456789"
    }
}
