package app.safety2;

/**
 * Saved state for a suspended syncState call. repositoryRef is the service it resumes on.
 */
public final class SyncContinuation extends z4.c_2 {
    public SafetyCheckInService L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Y4.a_2 L$4;
    public Object result;
    public int label;
    public final SafetyCheckInService repositoryRef;

    public SyncContinuation(SafetyCheckInService repo, z4.c_2 completion) {
        super(completion);
        this.repositoryRef = repo;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Sets only the sign bit of label, keeping its lower bits.
        label |= 0x80000000;
        return repositoryRef.syncState(null, null, null, this);
    }
}
