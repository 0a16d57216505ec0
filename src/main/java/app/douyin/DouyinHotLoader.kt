/*
 * Fetches a hot list from the service held by ServiceLocator and writes it straight into the given
 * activity's item list, adapter and binding views. load is a suspend function, so it runs inside a
 * coroutine, and because it touches views, that coroutine must run where Android allows UI access.
 * It ends in one of two outcomes: a filled list, or a cleared list with the empty layout shown.
 */
package app.douyin

import android.util.Log
import android.view.View
import api.ServiceLocator
import com.zalvalix.android.ui.douyin.DouyinHotActivity

private const val TAG = "DouyinHot"

class DouyinHotLoader(val activity: DouyinHotActivity) {

    suspend fun load() {
        try {
            val hotApiService = ServiceLocator.hotApiService.value
            val result = hotApiService.getHotList()
            
            Log.d(TAG, "========== API响应 ==========")
            Log.d(TAG, "响应码: ${result.code()}")
            Log.d(TAG, "响应体: ${result.body()}")
            
            // A response outside the success range skips the list update and falls through to the
            // empty state.
            if (result.isSuccessful) {
                val data = result.body()
                val items = data?.data?.items
                
                items?.forEachIndexed { index, item ->
                    Log.d(TAG, "[$index] rank=${item.rank}, title=${item.title}, caption=${item.caption}, hot=${item.hot}, url=${item.url}, mobilUrl=${item.mobilUrl}")
                }
                
                // Only a non-empty list replaces the contents; a null body, null data or an empty
                // items list all fall through.
                if (items != null && items.isNotEmpty()) {
                    activity.items.clear()
                    activity.items.addAll(items)
                    activity.adapter.notifyDataSetChanged()
                    
                    activity.binding.progressBar.visibility = View.GONE
                    activity.binding.swipeRefresh.isRefreshing = false
                    // Returning here skips the empty-state block below.
                    return
                }
            }
            
            Log.w(TAG, "API返回空数据或请求失败: ${result.code()}")
            
        } catch (e: Exception) {
            // Exceptions from the call or from reading the response are logged under a different
            // tag than TAG and also end in the empty state.
            Log.e("DouyinHotActivity", "加载API异常", e)
        }
        
        // Reached after a failed response, missing or empty items, or an exception. For example, a
        // 500 response still clears rows from an earlier load.
        activity.items.clear()
        activity.adapter.notifyDataSetChanged()
        
        activity.binding.progressBar.visibility = View.GONE
        activity.binding.swipeRefresh.isRefreshing = false
        activity.binding.emptyLayout.visibility = View.VISIBLE
    }
}
