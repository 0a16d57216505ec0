/*
 * Wraps each blocking Room call of ScriptDao in withContext(Dispatchers.IO), so repository
 * coroutines can call it from any thread. It also turns invalidations of the scripts table into a
 * Flow that re-reads one user's rows. The observing flow reads AppDatabase.instance when
 * collection starts, so the database must be open by then.
 */
package app.scripts.data

import androidx.room.InvalidationTracker
import com.zalvalix.android.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

// The DAO operations as the repository calls them: suspending, on the IO dispatcher.

suspend fun ScriptDao.insert(script: ScriptEntity): Long =
    withContext(Dispatchers.IO) { insertBlocking(script) }

suspend fun ScriptDao.update(script: ScriptEntity) =
    withContext(Dispatchers.IO) { updateBlocking(script) }

suspend fun ScriptDao.getById(id: Long): ScriptEntity? =
    withContext(Dispatchers.IO) { getByIdBlocking(id) }

suspend fun ScriptDao.getAllByUserId(userId: Long): List<ScriptEntity> =
    withContext(Dispatchers.IO) { getAllByUserIdBlocking(userId) }

suspend fun ScriptDao.deleteById(id: Long) =
    withContext(Dispatchers.IO) { deleteByIdBlocking(id) }

suspend fun ScriptDao.findByServerId(serverId: Long, userId: Long): ScriptEntity? =
    withContext(Dispatchers.IO) { findByServerIdBlocking(serverId, userId) }

/**
 * The user's rows, newest update first: emitted once on collection and again after every change
 * to the scripts table.
 */
fun ScriptDao.observeByUserId(userId: Long): Flow<List<ScriptEntity>> = callbackFlow {
    // Collection fails with IllegalStateException when AppDatabase.instance is null; the observer
    // is registered on that shared database's tracker.
    val tracker = checkNotNull(AppDatabase.instance) { "database not open" }.invalidationTracker
    val observer = object : InvalidationTracker.Observer("scripts") {
        override fun onInvalidated(tables: Set<String>) {
            // Only a signal is sent and trySend never suspends inside the callback; the conflate
            // downstream merges a burst of invalidations into one re-query.
            trySend(Unit)
        }
    }
    tracker.addObserver(observer)
    // This first signal gives a new collector the current rows without waiting for a change.
    trySend(Unit)
    // When the collector cancels, the observer is removed so the tracker stops calling it.
    awaitClose { tracker.removeObserver(observer) }
}.conflate().map { getAllByUserIdBlocking(userId) }.flowOn(Dispatchers.IO)
