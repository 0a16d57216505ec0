/*
 * Holds eCPM, SDK name and slot id, set once.
 */
package mediation;

/** Stand-in for Pangle's MediationAdEcpmInfo (see {@link MediationManager}). */
public class MediationEcpmInfo {
    private final String ecpm;
    private final String sdkName;
    private final String slotId;

    public MediationEcpmInfo(String ecpm, String sdkName, String slotId) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.slotId = slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSlotId() {
        return slotId;
    }
}
