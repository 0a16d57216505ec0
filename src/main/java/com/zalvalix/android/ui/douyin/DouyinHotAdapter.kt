/*
 * Shows a list of HotItem entries as cards with rank, title and a hot value, and passes a tapped
 * card's item to HotClickListener. It reads the caller's ArrayList directly, so whoever changes
 * that list must notify the adapter.
 */
package com.zalvalix.android.ui.douyin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvalix.android.databinding.ItemDouyinHotBinding
import com.zalvalix.android.model.HotItem

class DouyinHotAdapter(
    val items: ArrayList<HotItem>,
    val clickListener: HotClickListener
) : RecyclerView.Adapter<DouyinHotAdapter.ViewHolder>() {

    /**
     * ViewHolder持有布局引用
     */
    inner class ViewHolder(val binding: ItemDouyinHotBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * 创建ViewHolder（inflate布局、绑定视图）
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDouyinHotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    /**
     * 绑定数据到ViewHolder
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val item = items[position]

        // 绑定排名
        binding.tvItemRank.text = item.rank.toString()
        // 绑定标题
        binding.tvItemTitle.text = item.title
        // 绑定热度值
        binding.tvItemHot.text = "🔥 ${item.hot}"

        // 设置整个卡片点击监听
        binding.root.setOnClickListener {
            clickListener.onItemClick(item)
        }
    }
}
