package app.mediation;

import mediation.MediationManager;

/** Stand-in for Pangle's MediationFullScreenManager (see {@link MediationManager}). */
public class MediationAdManager extends MediationManager {

    public MediationAdManager(String slotId) {
        super(slotId);
    }
}
