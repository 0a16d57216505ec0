/*
 * Lists Script items in a RecyclerView, one inflated card per row, with placeholder text for an
 * empty title or content. Each card's delete, start and edit controls pass that row's script to
 * the ScriptListener. The backing list is public and mutable, so whoever changes it must notify
 * the adapter.
 */
package com.zalvalix.android.ui.scripts

import listeners.ScriptListener
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvalix.android.databinding.ItemScriptBinding
import com.zalvalix.android.model.Script

class ScriptAdapter(
    val scripts: ArrayList<Script>,
    private val listener: ScriptListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = scripts.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as ScriptViewHolder).apply {
            val script = scripts[position]
            binding.titleText.text = if (script.title.isEmpty()) "无标题" else script.title
            binding.contentText.text = if (script.content.isEmpty()) "暂无内容" else script.content
            // The click listeners are set again on every bind. A recycled holder would otherwise
            // keep the script it was last bound to.
            binding.deleteButton.setOnClickListener { listener.onDeleteClick(script) }
            binding.startButton.setOnClickListener { listener.onItemClick(script) }
            binding.editText.setOnClickListener { listener.onEditClick(script) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemScriptBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScriptViewHolder(binding)
    }

    class ScriptViewHolder(val binding: ItemScriptBinding) : RecyclerView.ViewHolder(binding.rootCard) {
        companion object {
            const val TYPE_ITEM = 0
        }
    }
}
