package app.safety2;

/**
 * Saved state for a suspended syncProfile call, resumed on the stored service.
 */
public final class SessionContinuation extends z4.c_2 {
    public SafetyCheckInService L$0;
    public SafetySession L$1;
    public Object result;
    public int label;
    public final SafetyCheckInService repository;

    public SessionContinuation(SafetyCheckInService repository, z4.c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Sets only the sign bit of label, keeping its lower bits.
        label |= 0x80000000;
        return repository.syncProfile(null, null, null, this);
    }
}
