package app.adsdk;

import adsdk.AdSlot;
import app.mediation.config.MediationConfig;
import mediation.MediationSlot;

/** Stand-in for Pangle's AdSlot (see {@link adsdk.AdSlot}), with the field names of the interstitial request. */
public class AdRequest extends AdSlot {
    public int imageWidth;
    public int imageHeight;
    public float expressViewWidth;
    public float expressViewHeight;
    public String extInfo;
    public int rewardAmount;
    public String rewardName;
    public String abTestIds;
    public MediationConfig mediationConfig;

    @Override
    public MediationSlot mediation() {
        return mediationConfig != null ? mediationConfig : super.mediation();
    }
}
