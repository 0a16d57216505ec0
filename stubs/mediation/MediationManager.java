package mediation;

/** Stand-in for Pangle's MediationBaseManager (see adsdk.AdSdk): readiness and teardown of a loaded ad. */
public class MediationManager {
    protected boolean ready = true;
    protected boolean destroyed;
    protected final MediationEcpmInfo showEcpm;

    public MediationManager(String slotId) {
        this.showEcpm = new MediationEcpmInfo("0", "pangle", slotId);
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public MediationEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
