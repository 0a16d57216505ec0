/*
 * Looks up one scripts row by server id and user id, as a function whose argument is the database
 * connection. `invoke` prepares the query and binds both keys. It resolves column positions by
 * name, steps once, and maps that row to a `ScriptEntity`, or returns null when nothing matches.
 * The statement is closed on every path, and any error is rethrown unchanged.
 */
package app.scripts.data;

import cursors.ViewFinder;
import db.DbConnection;
import db.DbStatement;
import fn.UnaryFunction;

public final class FindScriptByServerId implements UnaryFunction {
    public final long serverId;
    public final long userId;

    /**
     * Both keys are stored here and bound only when `invoke` runs, so one instance can be run
     * again on other connections.
     */
    public FindScriptByServerId(long serverId, long userId) {
        this.serverId = serverId;
        this.userId = userId;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            long serverId = this.serverId;
            long userId = this.userId;
            // The argument must be a `DbConnection`; any other object fails the cast, and that
            // error leaves through `sneakyThrow`.
            DbConnection connection = (DbConnection) obj;
            DbStatement statement = connection.prepare("SELECT * FROM scripts WHERE serverId = ? AND userId = ?");
            try {
                statement.bindLong(1, serverId);
                statement.bindLong(2, userId);
                // Positions are looked up by column name, so the result does not depend on the
                // column order that `SELECT *` returns.
                int idIndex = ViewFinder.columnIndexOrThrow(statement, "id");
                int userIdIndex = ViewFinder.columnIndexOrThrow(statement, "userId");
                int titleIndex = ViewFinder.columnIndexOrThrow(statement, "title");
                int contentIndex = ViewFinder.columnIndexOrThrow(statement, "content");
                int createdAtIndex = ViewFinder.columnIndexOrThrow(statement, "createdAt");
                int updatedAtIndex = ViewFinder.columnIndexOrThrow(statement, "updatedAt");
                int serverIdIndex = ViewFinder.columnIndexOrThrow(statement, "serverId");
                ScriptEntity scriptEntity = null;
                // Only the first matching row is read; further matches are ignored, and no match
                // leaves the result null.
                if (statement.step()) {
                    long id = statement.getLong(idIndex);
                    long rowUserId = statement.getLong(userIdIndex);
                    String title;
                    // SQL NULL in title or content becomes a Java null; nothing here substitutes a
                    // default.
                    if (statement.isNull(titleIndex)) {
                        title = null;
                    } else {
                        title = statement.getText(titleIndex);
                    }
                    String content = statement.isNull(contentIndex) ? null : statement.getText(contentIndex);
                    long createdAt = statement.getLong(createdAtIndex);
                    long updatedAt = statement.getLong(updatedAtIndex);
                    // `serverId` is the one nullable column, so it is boxed and NULL maps to null
                    // rather than 0.
                    Long rowServerId = statement.isNull(serverIdIndex) ? null : Long.valueOf(statement.getLong(serverIdIndex));
                    scriptEntity = new ScriptEntity(id, rowUserId, title, content, createdAt, updatedAt, rowServerId);
                }
                return scriptEntity;
            } finally {
                // Runs on both the normal return and the exception path, before the error reaches
                // the catch.
                statement.close();
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // 原样抛出 close() 等声明的受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so a checked throwable is rethrown as itself
        // without wrapping; the method never returns normally.
        throw (T) thrown;
    }
}
