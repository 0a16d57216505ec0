/*
 * Holds the SupportSQLiteQuery whose arguments CursorFactoryAdapter binds onto each new cursor's
 * query.
 */
package db;

import androidx.sqlite.db.SupportSQLiteQuery;

/** @noinspection ALL*/
public final class DatabaseHolder {
  public final SupportSQLiteQuery database;

  public DatabaseHolder(SupportSQLiteQuery database) {
    this.database = database;
  }
}
