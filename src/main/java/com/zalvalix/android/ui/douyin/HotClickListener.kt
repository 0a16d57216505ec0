package com.zalvalix.android.ui.douyin

import com.zalvalix.android.model.HotItem

/** Row click of the hot list ([DouyinHotAdapter]). */
fun interface HotClickListener {
    fun onItemClick(item: HotItem)
}
