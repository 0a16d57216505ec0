package mediation;

/**
 * Stand-in for Pangle's MediationAdSlot (see adsdk.AdSdk): the GroMore part of a request.
 * adslot.MediationAdSlot and app.mediation.config.MediationConfig are the same slot with the field
 * names used elsewhere. The stand-in reads the reward name and amount.
 */
public class MediationSlot {
    public String rewardName;
    public int rewardAmount;
    public Object extraObject;
    public float shakeViewWidth;
    public float shakeViewHeight;
}
