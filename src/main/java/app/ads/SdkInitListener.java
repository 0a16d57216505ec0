/*
 * Receives the result of waiting for SDK initialisation: onReady on success, or onError with a
 * reason text.
 */
package app.ads;

public interface SdkInitListener {
    void onError(String reason);

    void onReady();
}
