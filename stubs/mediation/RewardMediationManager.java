package mediation;

/** Stand-in for Pangle's MediationRewardManager (see {@link MediationManager}). */
public class RewardMediationManager extends MediationManager {

    public RewardMediationManager(String slotId) {
        super(slotId);
    }
}
