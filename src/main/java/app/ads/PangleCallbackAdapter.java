/*
 * Subclasses AdSdkCallback without overriding anything, so it keeps only the inherited behaviour.
 */
package app.ads;

import adsdk.AdSdkCallback;

public final class PangleCallbackAdapter extends AdSdkCallback {
}
