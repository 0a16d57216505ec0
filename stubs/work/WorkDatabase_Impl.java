package work;

/** Stand-in for library internals that an R8-merged app class references (WorkManager's WorkDatabase_Impl, in app.reward.RewardCallbackHolder); the app never reaches this branch. */
public class WorkDatabase_Impl {
    private boolean inTransaction;
    private boolean successful;

    public void assertQueryAllowed() {
    }

    public void beginTransaction() {
        inTransaction = true;
        successful = false;
    }

    public void markTransactionSuccessful() {
        successful = inTransaction;
    }

    public void endTransaction() {
        inTransaction = false;
    }
}
