/*
 * Loads the current user's locally stored scripts as Script objects; an id of 0 yields an empty
 * list.
 */
package app.scripts.data

import com.zalvalix.android.model.Script

/**
 * 从本地数据库加载台本 (仅本地存储)
 * @return 台本列表
 */
internal suspend fun ScriptRepository.loadLocalScripts(): List<Script> {
    val userId = currentUserId()

    if (userId == 0L) {
        return emptyList()
    }

    val entities = dao.getAllByUserId(userId)

    return entities.map { it.toScript() }
}
