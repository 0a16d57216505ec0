package gdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import mediation.AdLoaderBase;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class RewardVideoLoader extends PricedLoader {
    public AdCallback adCallback;
    public AdLoaderBase mediator;
    public RewardInfo rewardInfo;
    public RewardVideoAD rewardVideoAd;
}
