package adsdk;

/** Stand-in for Pangle's TTAdConfig.Builder (see {@link AdSdk}): the values the app sets. */
public class SdkConfigBuilder {
    public Object appId;
    public Object appName;
    public boolean debug;
    public Object initCallback;
    public Object extras;
}
