package com.zalvalix.android.database;

import app.scripts.data.ScriptRepository;

import t0.B_2;

import util.DateTimeParser;

/**
 * 应用数据库
 */
public abstract class AppDatabase extends B_2 {
    
    public abstract ScriptRepository scriptDao();
    
    /**
     * Holds the shared database instance; volatile so a write from one thread is seen by readers
     * on others.
     */
    public static volatile AppDatabase INSTANCE;
    public static final DateTimeParser PARSER = new DateTimeParser(19);
}
