package mediation;

import gdt.AdCallback;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class AdLoaderBase {

    public boolean isClientBidding() {
        return false;
    }

    public boolean isEcpmLevelMode() {
        return false;
    }

    public void onNoBidding() {
    }

    public void onCached(AdCallback callback) {
    }

    public void onLoadSuccess(Object ad, AdCallback callback) {
    }

    public void onLoadError(int code, String message) {
    }
}
