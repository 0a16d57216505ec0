/*
 * Updates a local script's title and content, refreshing updatedAt, and returns null when no row
 * has the given id.
 */
package app.scripts.data

import android.util.Log
import com.zalvalix.android.model.Script

/**
 * 更新脚本（仅本地)
 */
internal suspend fun ScriptRepository.updateScript(scriptId: Long, title: String, content: String): Script? {
    val existing = dao.getById(scriptId) ?: return null
    val updated = existing.copy(
        title = title,
        content = content,
        updatedAt = System.currentTimeMillis(),
    )
    dao.update(updated)
    // serverId is used here only to label the log message by origin.
    val origin = if (existing.serverId != null) "服务器迁移的" else "本地创建的"
    Log.d("ScriptRepository", "【本地存储】更新${origin}台本: $title, ID: $scriptId, 用户ID: ${existing.userId}")
    return updated.toScript()
}
