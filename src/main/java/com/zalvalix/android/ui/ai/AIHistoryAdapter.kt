package com.zalvalix.android.ui.ai

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvalix.android.R
import com.zalvalix.android.network.HistoryItem
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class AIHistoryAdapter(private val items: ArrayList<HistoryItem>, private val clickListener: (HistoryItem) -> Unit, private val deleteListener: (HistoryItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Display format. created_at is read with isoDateFormat, so a value shaped like
     * yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd HH:mm.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    // ISO 8601 格式的时间
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val promptView: TextView = view.findViewById(R.id.tvPrompt)
        val contentView: TextView = view.findViewById(R.id.tvSnippet)
        val timeView: TextView = view.findViewById(R.id.tvTime)
        val deleteButton: ImageButton = view.findViewById(R.id.btnDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ai_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.promptView.text = item.prompt
        viewHolder.contentView.text = item.content
        
        // 解析 ISO 8601 日期格式
        try {
            // parse(String) ignores trailing text such as fractional seconds. Text that does not
            // start in the pattern throws, and the raw string is shown instead.
            val date = isoDateFormat.parse(item.created_at)
            viewHolder.timeView.text = date?.let { dateFormat.format(it) } ?: item.created_at
        } catch (e: Exception) {
            // 解析失败时显示原始时间字符串
            viewHolder.timeView.text = item.created_at
        }

        // 点击整个 item
        viewHolder.itemView.setOnClickListener { clickListener(item) }
        // 点击删除按钮
        viewHolder.deleteButton.setOnClickListener { deleteListener(item) }
    }

    override fun getItemCount(): Int = items.size

}
