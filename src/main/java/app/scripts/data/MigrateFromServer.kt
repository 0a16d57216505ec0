/*
 * Copies the current user's scripts from the server into the local database, skipping any whose
 * server id is already stored for that user. Returns the number inserted, 0 when no user or token
 * is available, and -1 when the request fails or throws.
 */
package app.scripts.data

import android.util.Log
import app.network.ApiClient

/**
 * 数据迁移: 从服务器拉取当前用户的台本，写入本地。
 * @return 迁移的台本数量
 */
internal suspend fun ScriptRepository.migrateFromServer(): Int {
    val userId = currentUserId()
    if (userId == 0L) {
        Log.w("ScriptRepository", "无法迁移：用户未登录")
        return 0
    }

    val token = userStore.getAccessToken()
    if (token == null) {
        Log.w("ScriptRepository", "无法迁移：Token 为空")
        markMigrated(userId)
        return 0
    }

    try {
        Log.d("ScriptRepository", "开始从服务器迁移台本数据，用户ID: $userId")

        // Every page, 10 prompts at a time.
        val response = ApiClient.api.getAllPrompts("Bearer $token", pageSize = 10)
        val code = response.code()
        if (!response.isSuccessful) {
            Log.e("ScriptRepository", "从服务器获取数据失败: $code")
            // Responses 401 and 403 skip markMigrated; any other failure code still calls it
            // before returning -1.
            if (code != 401 && code != 403) {
                markMigrated(userId)
            }
            return -1
        }

        val prompts = (response.body() ?: emptyList())
        Log.d("ScriptRepository", "从服务器获取到 ${prompts.size} 个台本")

        var migratedCount = 0
        prompts.forEach { script ->
            val existing = dao.findByServerId(script.id, userId)
            if (existing == null) {
                // Keeps the server's own timestamps, converted with toMillis, and records serverId
                // for later duplicate checks.
                val entity = ScriptEntity(
                    userId = userId,
                    title = script.title,
                    content = script.content,
                    createdAt = script.createdAt.toMillis(),
                    updatedAt = script.updatedAt.toMillis(),
                    serverId = script.id,
                )
                val localId = dao.insert(entity)
                migratedCount++
                Log.d("ScriptRepository", "【服务器迁移】台本: ${script.title}, 服务器ID: ${script.id} -> 本地ID: $localId, 用户ID: $userId")
            } else {
                Log.d("ScriptRepository", "【服务器迁移】台本已存在，跳过: ${script.title} (serverId=${script.id})")
            }
        }

        // Reached only after every prompt is processed; an exception in the loop returns -1
        // without calling markMigrated.
        markMigrated(userId)
        Log.d("ScriptRepository", "【服务器迁移】完成！用户 $userId 共迁移 $migratedCount 个台本到本地数据库")
        return migratedCount
    } catch (e: Exception) {
        Log.e("ScriptRepository", "数据迁移异常", e)
        return -1
    }
}
