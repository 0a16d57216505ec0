/*
 * Room database with ScriptEntity as its only entity, at schema version 2 and with no schema
 * export. scriptDao() is its DAO accessor, and AppDatabase_Impl implements it.
 */
package com.zalvalix.android.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.scripts.data.ScriptDao;
import app.scripts.data.ScriptEntity;

/**
 * 应用数据库
 */
@Database(entities = {ScriptEntity.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    
    public abstract ScriptDao scriptDao();
    
    public static volatile AppDatabase instance;
    public static final Object lock = new Object();
}
