package app.scripts.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Room DAO of the scripts table. These calls block; the repository reaches them through the
 * suspend functions in ScriptDaoCalls.kt, which run them off the main thread.
 */
@Dao
public interface ScriptDao {

    /** Inserts or replaces the row; an id of 0 gets a new id. Returns the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertBlocking(ScriptEntity script);

    @Update
    void updateBlocking(ScriptEntity script);

    @Query("SELECT * FROM scripts WHERE id = :id")
    ScriptEntity getByIdBlocking(long id);

    @Query("SELECT * FROM scripts WHERE userId = :userId ORDER BY updatedAt DESC")
    List<ScriptEntity> getAllByUserIdBlocking(long userId);

    @Query("DELETE FROM scripts WHERE id = :id")
    void deleteByIdBlocking(long id);

    @Query("SELECT * FROM scripts WHERE serverId = :serverId AND userId = :userId")
    ScriptEntity findByServerIdBlocking(long serverId, long userId);
}
