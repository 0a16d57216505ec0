/*
 * Runs one of four script table operations chosen by `queryType`, as a function that receives the
 * database connection. A single long, `scriptId`, is passed to every helper: it is the row id for
 * lookup and delete and the user id for both listings. Each helper prepares its statement, binds
 * that value, reads or executes, and closes the statement in a finally block. `invoke` dispatches
 * and rethrows any error unchanged.
 */
package app.scripts.data;

import core.UnitValue;
import cursors.ViewFinder;
import db.DbConnection;
import db.DbStatement;
import fn.UnaryFunction;

import java.util.ArrayList;

/**
 * queryType：0 按 id 查询单条，1 与 2 按用户列出，其余按 id 删除。
 */
public final class ScriptQuery implements UnaryFunction {
    /**
     * 0 selects `findById`, 1 `listByUser`, 2 `listAllByUser`, and every other value `deleteById`.
     */
    public final int queryType;
    /**
     * For types 1 and 2 this value is bound as the `userId`, not as a row id.
     */
    public final long scriptId;

    public ScriptQuery(int queryType, long scriptId) {
        this.queryType = queryType;
        this.scriptId = scriptId;
    }

    /**
     * `id` is the primary key, so at most one row matches; the result is that row as a
     * `ScriptEntity`, or null.
     */
    private Object findById(long id, DbConnection connection) throws Throwable {
        DbStatement statement = connection.prepare("SELECT * FROM scripts WHERE id = ?");
        try {
            statement.bindLong(1, id);
            // Columns are resolved by name before stepping, so the mapping holds whatever order
            // `SELECT *` returns.
            int idIndex = ViewFinder.columnIndexOrThrow(statement, "id");
            int userIdIndex = ViewFinder.columnIndexOrThrow(statement, "userId");
            int titleIndex = ViewFinder.columnIndexOrThrow(statement, "title");
            int contentIndex = ViewFinder.columnIndexOrThrow(statement, "content");
            int createdAtIndex = ViewFinder.columnIndexOrThrow(statement, "createdAt");
            int updatedAtIndex = ViewFinder.columnIndexOrThrow(statement, "updatedAt");
            int serverIdIndex = ViewFinder.columnIndexOrThrow(statement, "serverId");
            ScriptEntity scriptEntity = null;
            if (statement.step()) {
                long rowId = statement.getLong(idIndex);
                long userId = statement.getLong(userIdIndex);
                String title;
                // SQL NULL becomes null here; the entity constructor does not reject it.
                if (statement.isNull(titleIndex)) {
                    title = null;
                } else {
                    title = statement.getText(titleIndex);
                }
                String content = statement.isNull(contentIndex) ? null : statement.getText(contentIndex);
                long createdAt = statement.getLong(createdAtIndex);
                long updatedAt = statement.getLong(updatedAtIndex);
                Long serverId = statement.isNull(serverIdIndex) ? null : Long.valueOf(statement.getLong(serverIdIndex));
                scriptEntity = new ScriptEntity(rowId, userId, title, content, createdAt, updatedAt, serverId);
            }
            return scriptEntity;
        } finally {
            statement.close();
        }
    }

    private Object deleteById(long id, DbConnection connection) throws Throwable {
        // A single step executes the delete; no matching row is not an error, and no count is
        // returned.
        DbStatement statement = connection.prepare("DELETE FROM scripts WHERE id = ?");
        try {
            statement.bindLong(1, id);
            statement.step();
        } finally {
            statement.close();
        }
        // Reached only after the finally block has closed the statement; callers get
        // `UnitValue.INSTANCE` instead of a row count.
        return UnitValue.INSTANCE;
    }

    /**
     * Returns every row of the user, most recently updated first; with no rows the result is an
     * empty list, never null.
     */
    private Object listByUser(long userId, DbConnection connection) throws Throwable {
        ArrayList result;
        DbStatement statement = connection.prepare("SELECT * FROM scripts WHERE userId = ? ORDER BY updatedAt DESC");
        try {
            statement.bindLong(1, userId);
            int idIndex = ViewFinder.columnIndexOrThrow(statement, "id");
            int userIdIndex = ViewFinder.columnIndexOrThrow(statement, "userId");
            int titleIndex = ViewFinder.columnIndexOrThrow(statement, "title");
            int contentIndex = ViewFinder.columnIndexOrThrow(statement, "content");
            int createdAtIndex = ViewFinder.columnIndexOrThrow(statement, "createdAt");
            int updatedAtIndex = ViewFinder.columnIndexOrThrow(statement, "updatedAt");
            int serverIdIndex = ViewFinder.columnIndexOrThrow(statement, "serverId");
            ArrayList rows = new ArrayList();
            // Each successful step advances one row; the loop ends when `step` returns false.
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                long rowUserId = statement.getLong(userIdIndex);
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String content = statement.isNull(contentIndex) ? null : statement.getText(contentIndex);
                long createdAt = statement.getLong(createdAtIndex);
                long updatedAt = statement.getLong(updatedAtIndex);
                Long serverId = statement.isNull(serverIdIndex) ? null : Long.valueOf(statement.getLong(serverIdIndex));
                ScriptEntity scriptEntity = new ScriptEntity(id, rowUserId, title, content, createdAt, updatedAt, serverId);
                rows.add(scriptEntity);
            }
            result = rows;
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Same SQL, column mapping and ordering as `listByUser`, so query types 1 and 2 return equal
     * lists.
     */
    private Object listAllByUser(long userId, DbConnection connection) throws Throwable {
        ArrayList result;
        DbStatement statement = connection.prepare("SELECT * FROM scripts WHERE userId = ? ORDER BY updatedAt DESC");
        try {
            statement.bindLong(1, userId);
            int idIndex = ViewFinder.columnIndexOrThrow(statement, "id");
            int userIdIndex = ViewFinder.columnIndexOrThrow(statement, "userId");
            int titleIndex = ViewFinder.columnIndexOrThrow(statement, "title");
            int contentIndex = ViewFinder.columnIndexOrThrow(statement, "content");
            int createdAtIndex = ViewFinder.columnIndexOrThrow(statement, "createdAt");
            int updatedAtIndex = ViewFinder.columnIndexOrThrow(statement, "updatedAt");
            int serverIdIndex = ViewFinder.columnIndexOrThrow(statement, "serverId");
            ArrayList rows = new ArrayList();
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                long rowUserId = statement.getLong(userIdIndex);
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String content = statement.isNull(contentIndex) ? null : statement.getText(contentIndex);
                long createdAt = statement.getLong(createdAtIndex);
                long updatedAt = statement.getLong(updatedAtIndex);
                Long serverId = statement.isNull(serverIdIndex) ? null : Long.valueOf(statement.getLong(serverIdIndex));
                ScriptEntity scriptEntity = new ScriptEntity(id, rowUserId, title, content, createdAt, updatedAt, serverId);
                rows.add(scriptEntity);
            }
            result = rows;
            return result;
        } finally {
            statement.close();
        }
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // Only 0, 1 and 2 are matched explicitly; any other value, for example 3 or -1, falls
            // through to the delete.
            switch (this.queryType) {
                case 0:
                    return findById(this.scriptId, (DbConnection) obj);
                case 1:
                    return listByUser(this.scriptId, (DbConnection) obj);
                case 2:
                    return listAllByUser(this.scriptId, (DbConnection) obj);
                default:
                    return deleteById(this.scriptId, (DbConnection) obj);
            }
        } catch (Throwable error) {
            // Whatever the helpers throw, checked or not, leaves `invoke` as the original object.
            throw sneakyThrow(error);
        }
    }

    // 原样抛出 close() 等声明的受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so nothing is checked and the throwable leaves unchanged.
        throw (T) thrown;
    }
}
