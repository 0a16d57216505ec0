package adsdk;

import mediation.MediationSlot;

/**
 * Stand-in for Pangle's AdSlot (see {@link AdSdk}): an ad request. The app fills it under several
 * field spellings; RewardAdRequest and app.adsdk.AdRequest are the same request with theirs.
 * The stand-in reads only the code id and the reward of the mediation slot.
 */
public class AdSlot {
    public String codeId;
    public int adCount;
    public boolean supportDeepLink;
    public boolean supportRenderControl;
    public int imgAcceptedWidth;
    public int imgAcceptedHeight;
    public float expressViewAcceptedWidth;
    public float expressViewAcceptedHeight;
    public String mediaExtra;
    public String userId;
    public int orientation;
    public boolean autoPlay;
    public String primeRit;
    public int adLoadSeq;
    public String adId;
    public String ext;
    public String bidAdm;
    public String userData;
    public int nativeAdType;
    public String creativeId;
    public String linkId;
    public AdLoadType adLoadType;
    public String requestExtra;
    public int durationSlotType;
    public MediationSlot mediationAdSlot;

    public MediationSlot mediation() {
        return mediationAdSlot;
    }
}
