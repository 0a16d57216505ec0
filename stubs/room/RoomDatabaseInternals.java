package room;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Stand-in for library internals that an app class references: the protected members of
 * Room's RoomDatabase whose lambdas app.text.split.ActivityResultHandler holds (case 6 sets the
 * database handle, case 7 hands the configuration to createOpenHelper); the app never reaches these
 * branches.
 */
public class RoomDatabaseInternals {
    public volatile SupportSQLiteDatabase mDatabase;

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }
}
