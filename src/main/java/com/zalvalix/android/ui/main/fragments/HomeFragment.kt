/*
 * Inflates the home layout and attaches click handlers to two buttons and two cards. Three of them
 * get a HomeClickListener holding this fragment and an index, and the practice button gets a
 * PlaceholderClickListener. Each view is looked up by id and used through a safe call, so a view
 * absent from the layout is skipped rather than causing a crash.
 */
package com.zalvalix.android.ui.main.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.zalvalix.android.R
import handlers.HomeClickListener
import prompter.handlers.PlaceholderClickListener

class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val createScriptButton = view.findViewById<MaterialButton>(R.id.create_script_button)
        createScriptButton?.setOnClickListener(HomeClickListener(this, 0))

        val dailyHotCard = view.findViewById<MaterialCardView>(R.id.daily_hot_card)
        dailyHotCard?.setOnClickListener(HomeClickListener(this, 1))

        val operationCard = view.findViewById<MaterialCardView>(R.id.operation_card)
        operationCard?.setOnClickListener(HomeClickListener(this, 2))

        // Unlike the three handlers above, this one receives no fragment.
        val startPracticeButton = view.findViewById<MaterialButton>(R.id.tv_zalvalix)
        startPracticeButton?.setOnClickListener(PlaceholderClickListener(3))

    }
}
