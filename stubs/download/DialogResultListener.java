package download;

/** Stand-in for a class of the Pangle download library (com.ss.android.downloadlib), which no public registry serves; only what app.reward.RewardCallbackHolder names. The app never calls it. */
public interface DialogResultListener {
    void onClosed();

    void onClosedWithReason(String reason);
}
