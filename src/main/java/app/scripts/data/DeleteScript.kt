/*
 * Deletes one local script row by id through the dao.
 */
package app.scripts.data

/**
 * 删除脚本（仅本地)
 */
internal suspend fun ScriptRepository.deleteScript(scriptId: Long) {
    dao.deleteById(scriptId)
}
