/*
 * Binds each Script to a row with title, content, delete, start, edit and preview controls, and
 * forwards every tap, together with that row's Script, to ScriptListener. ScriptFragment passes in
 * its own list, so the rows follow that list's contents after a notify.
 */
package com.zalvalix.android.ui.main.adapters

import listeners.ScriptListener
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvalix.android.databinding.ItemScriptBinding
import com.zalvalix.android.model.Script

class ScriptFragmentAdapter(
    val scripts: ArrayList<Script>,
    val listener: ScriptListener
) : RecyclerView.Adapter<ScriptFragmentAdapter.ScriptViewHolder>() {

    inner class ScriptViewHolder(val binding: ItemScriptBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * 创建ViewHolder（inflate布局、绑定视图）
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScriptViewHolder {
        val binding = ItemScriptBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ScriptViewHolder(binding)
    }

    override fun getItemCount(): Int = scripts.size

    /**
     * 绑定数据到ViewHolder
     */
    override fun onBindViewHolder(holder: ScriptViewHolder, position: Int) {
        val binding = holder.binding
        // The item is captured on each bind, so clicks on a recycled row report the script now
        // shown in it.
        val item = scripts[position]

        // 绑定标题（通过titleText显示）
        binding.titleText.text = item.title

        // 绑定内容（通过contentText显示）
        binding.contentText.text = item.content

        // 设置按钮点击事件
        binding.deleteButton.setOnClickListener {
            listener.onDeleteClick(item)
        }

        binding.startButton.setOnClickListener {
            listener.onZalvalixClick(item)
        }

        // 设置文字点击事件
        binding.editText.setOnClickListener {
            listener.onEditClick(item)
        }

        binding.previewText.setOnClickListener {
            listener.onItemClick(item)
        }

        // Same callback as the preview text, so a tap anywhere else on the row does the same
        // thing.
        holder.itemView.setOnClickListener {
            listener.onItemClick(item)
        }
    }
}
