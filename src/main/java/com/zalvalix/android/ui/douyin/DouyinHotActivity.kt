package com.zalvalix.android.ui.douyin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.db.MultiActionHandler
import app.douyin.DouyinHotLoader
import app.util.ActivityResultHandler
import com.zalvalix.android.databinding.ActivityDouyinHotBinding
import com.zalvalix.android.model.HotItem
import kotlinx.coroutines.launch

/**
 * The hot list: items from the hot-list server ([DouyinHotLoader]), pull to refresh, an empty
 * state when nothing could be loaded; a row opens the script editor with the item imported.
 */
class DouyinHotActivity : AppCompatActivity() {
    lateinit var binding: ActivityDouyinHotBinding
    val items = ArrayList<HotItem>()
    lateinit var adapter: HotItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDouyinHotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { finish() }
        adapter = HotItemAdapter(items, ActivityResultHandler(4, this))
        binding.rvHotList.layoutManager = LinearLayoutManager(this)
        binding.rvHotList.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(MultiActionHandler(4, this))
        binding.progressBar.visibility = View.VISIBLE
        loadHotList()
    }

    fun loadHotList() {
        binding.emptyLayout.visibility = View.GONE
        lifecycleScope.launch { DouyinHotLoader(this@DouyinHotActivity).load() }
    }
}
