package app.scripts.data

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** The row class itself, so its constructor can be called beside the factory below. */
private typealias Row = ScriptEntity

/**
 * Builds a row with named arguments; id 0 lets the database assign one. (The parameter order
 * differs from the constructor's so the two do not clash.)
 */
fun ScriptEntity(
    userId: Long,
    title: String,
    content: String,
    createdAt: Long,
    updatedAt: Long,
    serverId: Long? = null,
    id: Long = 0,
): ScriptEntity = Row(id, userId, title, content, createdAt, updatedAt, serverId)

/** A copy with the given fields replaced; userId, createdAt and serverId are kept. */
fun ScriptEntity.copy(
    id: Long = this.id,
    title: String = this.title,
    content: String = this.content,
    updatedAt: Long = this.updatedAt,
): ScriptEntity = Row(id, userId, title, content, createdAt, updatedAt, serverId)

/** Epoch millis of a server date "yyyy-MM-dd HH:mm:ss"; a missing or unreadable date gives now. */
fun String?.toMillis(): Long {
    if (this.isNullOrBlank()) return System.currentTimeMillis()
    return try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(this)?.time ?: System.currentTimeMillis()
    } catch (e: ParseException) {
        System.currentTimeMillis()
    }
}
