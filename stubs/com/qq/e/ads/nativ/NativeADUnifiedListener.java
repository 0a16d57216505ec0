package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;
import java.util.List;

/** Stand-in for a class of the Tencent GDT ad SDK (com.qq.e), which no public registry serves; only what the listener ads.adapter2.AdListenerAdapter names, which the app never calls. */
public interface NativeADUnifiedListener {
    void onADLoaded(List list);

    void onNoAD(AdError adError);
}
