package adsdk;

import java.util.HashMap;

/** Stand-in for Pangle's TTAdConfig (see {@link AdSdk}). */
public class SdkConfig {
    public String appId;
    public String appName;
    public AdSdkCallback initCallback;
    public int mode;
    public boolean debug;
    public HashMap extras;
}
