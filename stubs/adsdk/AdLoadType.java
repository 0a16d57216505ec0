package adsdk;

/** Stand-in for Pangle's TTAdLoadType (see {@link AdSdk}). */
public enum AdLoadType {
    UNKNOWN,
    PRELOAD,
    LOAD
}
