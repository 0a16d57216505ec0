package app.scripts.data

import api.UserApi
import com.zalvalix.android.model.Script
import retrofit2.Response

/** GET prompts with named arguments: one page of the signed-in user's server scripts. */
suspend fun UserApi.getPrompts(token: String, page: Int, pageSize: Int): Response<List<Script>> =
    getPrompts(token, page, pageSize)
