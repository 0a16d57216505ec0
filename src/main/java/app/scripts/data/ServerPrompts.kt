package app.scripts.data

import api.UserApi
import com.zalvalix.android.model.Script
import retrofit2.Response

/** GET prompts with named arguments: one page of the signed-in user's server scripts. */
suspend fun UserApi.getPrompts(token: String, page: Int, pageSize: Int): Response<List<Script>> =
    getPrompts(token, page, pageSize)

/**
 * Every server script of the user: GET prompts page after page until a page holds fewer than
 * pageSize; the first page that fails is returned as it came.
 */
suspend fun UserApi.getAllPrompts(token: String, pageSize: Int): Response<List<Script>> {
    val all = ArrayList<Script>()
    var page = 1
    while (true) {
        val response = getPrompts(token, page, pageSize)
        if (!response.isSuccessful) return response
        val items = response.body() ?: emptyList()
        all.addAll(items)
        if (items.size < pageSize) return Response.success(all, response.raw())
        page++
    }
}
