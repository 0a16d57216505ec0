package adsdk;

import adslot.MediationAdSlot;
import mediation.MediationSlot;

/** Stand-in for Pangle's AdSlot (see {@link AdSlot}), with the field names of the floating-window request. */
public class RewardAdRequest extends AdSlot {
    public boolean renderControl;
    public int imageWidth;
    public int imageHeight;
    public float expressWidth;
    public float expressHeight;
    public boolean deepLink;
    public String externalId;
    public String primeId;
    public String extraInfo;
    public int loadSequence;
    public String bidPayload;
    public UserGender userGender;
    public String rewardExtra;
    public int durationType;
    public MediationAdSlot mediationSlot;

    @Override
    public MediationSlot mediation() {
        return mediationSlot != null ? mediationSlot : super.mediation();
    }
}
