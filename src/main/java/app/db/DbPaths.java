package app.db;

import common.WorkLogger;

import runtime.KotlinIntrinsics;

public abstract class DbPaths {
    /**
     * SQLite keeps these side files beside each database, so they go with it.
     */
    public static final String[] SUFFIXES = {"-journal", "-shm", "-wal"};
    public static final String TAG;

    static {
        String tag = WorkLogger.tagWithPrefix("WrkDbPathHelper");
        KotlinIntrinsics.requireValue(tag, "tagWithPrefix(\"WrkDbPathHelper\")");
        TAG = tag;
    }
}
