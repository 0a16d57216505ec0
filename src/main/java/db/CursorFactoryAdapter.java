/*
 * Lets a platform SQLiteDatabase query take its arguments from a SupportSQLiteQuery: when the
 * database asks for a cursor, the held query binds its arguments onto the compiled query wrapped
 * as a program, then a standard SQLiteCursor over that query is returned.
 */
package db;

import kotlin.jvm.internal.Intrinsics;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;


import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/** @noinspection ALL*/
public final class CursorFactoryAdapter implements SQLiteDatabase.CursorFactory {
  public final DatabaseHolder owner;

  public CursorFactoryAdapter(DatabaseHolder owner) {
    this.owner = owner;
  }

  @Override
  public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
    DatabaseHolder holder = this.owner;
    // A null query fails here, before any binding.
    Intrinsics.checkNotNull(query);
    FrameworkSQLiteProgram program = new FrameworkSQLiteProgram(query);
    holder.database.bindTo(program);
    return new SQLiteCursor(masterQuery, editTable, query);
  }
}
