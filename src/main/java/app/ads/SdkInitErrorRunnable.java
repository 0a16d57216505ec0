package app.ads;

import java.util.ArrayList;

/**
 * Init answers of PangleAdManager posted to the main thread. Kind 7 tells one listener that the ad
 * SDK is off below Android 7.0; kind 8 fails every waiting listener with the given message and
 * empties the queue.
 */
public final class SdkInitErrorRunnable implements Runnable {
    public final int kind;
    public final Object arg;

    public SdkInitErrorRunnable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                ((SdkInitListener) arg).onError("当前系统低于 Android 7.0，已禁用广告 SDK");
                return;
            default:
                ArrayList<SdkInitListener> listeners = new ArrayList<>(PangleAdManager.pendingCallbacks);
                PangleAdManager.pendingCallbacks.clear();
                for (SdkInitListener listener : listeners) {
                    listener.onError((String) arg);
                }
        }
    }
}
