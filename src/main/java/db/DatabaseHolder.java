package db;

/** @noinspection ALL*/
public final class DatabaseHolder implements runtime.FunctionType {
  public final sqlite.SqlQuery database;

  public DatabaseHolder(sqlite.SqlQuery database) {
    this.database = database;
  }
}
