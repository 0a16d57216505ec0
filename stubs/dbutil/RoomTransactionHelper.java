package dbutil;

import android.database.Cursor;
import android.database.MatrixCursor;
import db.QueryStatement;
import work.WorkDatabase_Impl;

/** Stand-in for library internals that an R8-merged app class references (Room's DBUtil, in app.reward.RewardCallbackHolder); the app never reaches this branch. */
public final class RoomTransactionHelper {

    private RoomTransactionHelper() {
    }

    /** No database behind the stand-in: every query answers with no rows. */
    public static Cursor query(WorkDatabase_Impl db, QueryStatement statement) {
        return new MatrixCursor(new String[]{"long_value"});
    }
}
