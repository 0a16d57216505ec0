/*
 * Holds the suffixes of SQLite side files and a log tag built with WorkManager's
 * Logger.tagWithPrefix.
 */
package app.db;

import androidx.work.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class DbPaths {
    public static final String[] SUFFIXES = {"-journal", "-shm", "-wal"};
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("WrkDbPathHelper");
        Intrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"WrkDbPathHelper\")");
        TAG = tag;
    }
}
