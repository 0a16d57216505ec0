/*
 * Schema callbacks for the scripts table at schema version 2. `createTables` issues the DDL and
 * records the identity hash, and `dropTables` removes the table. Each open initialises the
 * database's tracker on that connection. `validateSchema` builds the expected table description,
 * reads the actual one from the database, and reports any mismatch with both descriptions. The
 * DDL, the validation specs and `ScriptEntity` must describe the same columns and index.
 */
package app.scripts.data;

import com.zalvalix.android.database.AppDatabase_Impl;

import db.DbConnection;
import helpers.TableInfoReader;
import persistence.SchemaCheck;
import roomopen.SchemaDelegate;
import roomutil.RoomTransactionHelper;
import schema.ColumnSpec;
import schema.IndexSpec;
import schema.TableSpec;
import sqlutil.StringListFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * scripts 表的建表、删表、打开与结构校验回调。
 */
public final class ScriptsSchemaCallback extends SchemaDelegate {
    public final AppDatabase_Impl database;

    public ScriptsSchemaCallback(AppDatabase_Impl database) {
        // The first hash must equal the one inserted into `room_master_table` in `createTables`;
        // changing one without the other breaks the identity check.
        super(2, "235aba450ec58eaddc1bcd84818e2e7e", "17f567a4cae296987623132a256608f2");
        this.database = database;
    }

    @Override
    public final void createTables(DbConnection connection) {
        // Only `serverId` lacks `NOT NULL`, matching the boxed `Long` in `ScriptEntity`.
        StringListFactory.execSql(connection,
                "CREATE TABLE IF NOT EXISTS `scripts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `serverId` INTEGER)");
        StringListFactory.execSql(connection, "CREATE INDEX IF NOT EXISTS `index_scripts_userId` ON `scripts` (`userId`)");
        StringListFactory.execSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // `OR REPLACE` on the fixed row id 42 keeps a single identity row however often tables are
        // created.
        StringListFactory.execSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '235aba450ec58eaddc1bcd84818e2e7e')");
    }

    @Override
    public final void dropTables(DbConnection connection) {
        // Only the scripts table is dropped; `room_master_table` stays.
        StringListFactory.execSql(connection, "DROP TABLE IF EXISTS `scripts`");
    }

    @Override
    public final void onPreMigrate(DbConnection connection) {
    }

    @Override
    public final void onOpen(DbConnection connection) {
        // Runs on every open so the tracker is set up on the live connection before queries are
        // observed.
        this.database.initTracker(connection);
    }

    @Override
    public final void onPostMigrate(DbConnection connection) {
    }

    @Override
    public final void onCreateValidate(DbConnection connection) {
        RoomTransactionHelper.dropFtsTriggers(connection);
    }

    @Override
    public final SchemaCheck validateSchema(DbConnection connection) {
        HashMap columns = new HashMap(7);
        // The third argument is true for every column except `serverId`, matching the `NOT NULL`
        // clauses, and the fourth is 1 only for `id`, the primary key.
        columns.put("id", new ColumnSpec("id", "INTEGER", true, 1, null, 1));
        columns.put("userId", new ColumnSpec("userId", "INTEGER", true, 0, null, 1));
        columns.put("title", new ColumnSpec("title", "TEXT", true, 0, null, 1));
        columns.put("content", new ColumnSpec("content", "TEXT", true, 0, null, 1));
        columns.put("createdAt", new ColumnSpec("createdAt", "INTEGER", true, 0, null, 1));
        columns.put("updatedAt", new ColumnSpec("updatedAt", "INTEGER", true, 0, null, 1));
        columns.put("serverId", new ColumnSpec("serverId", "INTEGER", false, 0, null, 1));
        HashSet foreignKeys = new HashSet(0);
        HashSet indices = new HashSet(1);
        // The expected index must carry the same name, non-unique flag, column and ascending order
        // as the `CREATE INDEX` statement.
        indices.add(new IndexSpec("index_scripts_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        TableSpec expected = new TableSpec("scripts", columns, foreignKeys, indices);
        TableSpec found = TableInfoReader.read(connection, "scripts");
        // Any difference in columns, foreign keys or indices fails the check, and the message
        // shows the expected and found descriptions side by side.
        if (!expected.equals(found)) {
            return new SchemaCheck(false, "scripts(com.zalvalix.android.database.ScriptEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        // A match succeeds with no message.
        return new SchemaCheck(true, null);
    }
}
