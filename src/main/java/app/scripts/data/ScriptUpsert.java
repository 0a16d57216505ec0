/*
 * Writes one `ScriptEntity` to the scripts table through the connection passed to `invoke`. Kind 0
 * inserts or replaces the row and returns the new row id. Any other kind runs an update and
 * returns `UnitValue.INSTANCE`. Each statement is closed through `Closeables.closeFinally`, with
 * the pending error when a step fails, and that error is then rethrown.
 */
package app.scripts.data;

import binders.DateTimeParser;
import kotlin.jvm.internal.Intrinsics;
import core.UnitValue;
import db.DbConnection;
import db.DbStatement;
import fn.UnaryFunction;
import helpers.Closeables;

/**
 * kind 为 0 时插入或替换并返回新行 id，否则按 id 更新。
 */
public final class ScriptUpsert implements UnaryFunction {
    public final ScriptEntity script;
    public final int kind;
    public final ScriptRepository repository;

    public ScriptUpsert(ScriptRepository repository, ScriptEntity script, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.script = script;
    }

    /**
     * All eight placeholders, the seven columns plus the `WHERE` id, are filled by `bindUpdate`
     * from the entity.
     */
    private Object update(DbConnection connection) {
        DateTimeParser updateBinder = (DateTimeParser) this.repository.userStore;
        ScriptEntity scriptEntity = this.script;
        // `OR ABORT` makes a constraint violation fail this statement rather than replace or skip
        // rows.
        DbStatement statement = connection.prepare("UPDATE OR ABORT `scripts` SET `id` = ?,`userId` = ?,`title` = ?,`content` = ?,`createdAt` = ?,`updatedAt` = ?,`serverId` = ? WHERE `id` = ?");
        try {
            updateBinder.bindUpdate(statement, scriptEntity);
            statement.step();
        } catch (Throwable th) {
            // The failure is handed to the close helper before being rethrown, so closing never
            // hides it.
            Closeables.closeFinally(statement, th);
            throw th;
        }
        Closeables.closeFinally(statement, null);
        com.bumptech.glide.d_2.q(connection);
        return UnitValue.INSTANCE;
    }

    private Object insert(DbConnection connection) {
        ScriptEntity scriptEntity = this.script;
        Object insertBinder = this.repository.dao;
        Intrinsics.checkNotNullParameter(connection, "connection");
        // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite assigns a fresh id; a nonzero id
        // such as 5 replaces any existing row 5 because of `OR REPLACE`.
        DbStatement statement = connection.prepare("INSERT OR REPLACE INTO `scripts` (`id`,`userId`,`title`,`content`,`createdAt`,`updatedAt`,`serverId`) VALUES (nullif(?, 0),?,?,?,?,?,?)");
        try {
            DateTimeParser.bindInsert(statement, scriptEntity);
            statement.step();
        } catch (Throwable th) {
            Closeables.closeFinally(statement, th);
            throw th;
        }
        Closeables.closeFinally(statement, null);
        long rowId;
        // A zero result from this call on the connection makes the method return -1 without
        // querying; otherwise the id comes from `last_insert_rowid()` on the same connection.
        if (com.bumptech.glide.d_2.q(connection) == 0) {
            rowId = -1L;
        } else {
            DbStatement rowIdStatement = connection.prepare("SELECT last_insert_rowid()");
            try {
                rowIdStatement.step();
                // Column 0 is the only column of the single-row result.
                rowId = rowIdStatement.getLong(0);
            } catch (Throwable th) {
                Closeables.closeFinally(rowIdStatement, th);
                throw th;
            }
            Closeables.closeFinally(rowIdStatement, null);
        }
        return rowId;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only kind 0 inserts; every other value, including negatives, runs the update.
        switch (this.kind) {
            case 0:
                return insert((DbConnection) obj);
            default:
                return update((DbConnection) obj);
        }
    }
}
