/*
 * Creates a script for the signed-in user in the local database only. CreateScriptTask stores the
 * arguments and forwards them to that function from run().
 */
package app.scripts.data

import android.util.Log
import com.zalvalix.android.model.Script

/**
 * 创建新脚本（仅本地)
 */
internal suspend fun ScriptRepository.createScript(title: String, content: String): Script? {
    val userId = currentUserId()
    if (userId == 0L) {
        Log.w("ScriptRepository", "创建台本失败：用户未登录")
        return null
    }

    Log.d("ScriptRepository", "【本地存储】创建新台本: $title, 用户ID: $userId")

    // One timestamp is reused, so createdAt equals updatedAt on a new row.
    val now = System.currentTimeMillis()
    val entity = ScriptEntity(
        userId = userId,
        title = title,
        content = content,
        createdAt = now,
        updatedAt = now,
    )

    val id = dao.insert(entity)

    Log.d("ScriptRepository", "【本地存储】台本已保存到本地数据库, ID: $id, 用户ID: $userId")

    // Copies in the id returned by insert before conversion.
    return entity.copy(id = id).toScript()
}

/**
 * createScript as an object with run().
 */
class CreateScriptTask(
    private val repository: ScriptRepository,
    private val title: String,
    private val content: String,
) {
    suspend fun run(): Script? = repository.createScript(title, content)
}
