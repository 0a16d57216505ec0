package app.mediation.config;

import mediation.MediationSlot;

/** Stand-in for Pangle's MediationAdSlot (see {@link MediationSlot}), interstitial field names. */
public class MediationConfig extends MediationSlot {
    public Object extraData;
    public String scenarioId;
    public float bidFloor;
    public float viewWidth;
    public float viewHeight;
}
