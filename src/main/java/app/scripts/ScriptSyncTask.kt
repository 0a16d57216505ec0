/*
 * syncScripts reads the count returned by migrateFromServer and logs it. A positive count logs the
 * number synced, zero logs that there was nothing to migrate, and a negative count is logged as a
 * failure warning.
 */
package app.scripts

import app.scripts.data.migrateFromServer

    /**
     * 迁移台本数据并按迁移数量记录日志
     */
    internal suspend fun ScriptFragment.syncScripts() {
        val migratedCount = scriptRepository.migrateFromServer()
        if (migratedCount > 0) {
            android.util.Log.d("ScriptFragment", "已同步 $migratedCount 个台本到本地")
        } else if (migratedCount == 0) {
            android.util.Log.d("ScriptFragment", "没有需要迁移的数据")
        } else {
            android.util.Log.w("ScriptFragment", "数据迁移失败")
        }
    }
