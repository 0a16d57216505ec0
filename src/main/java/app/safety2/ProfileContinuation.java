package app.safety2;

/**
 * Saved state for a suspended syncContact call, resumed on the stored service.
 */
public final class ProfileContinuation extends z4.c_2 {
    public Object L$0;
    public String L$1;
    public String L$2;
    public Integer L$3;
    public Y4.a_2 L$4;
    public Object result;
    public int label;
    public final SafetyCheckInService repository;

    public ProfileContinuation(SafetyCheckInService repository, z4.c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Sets only the sign bit of label, keeping its lower bits.
        label |= 0x80000000;
        return repository.syncContact(null, null, null, this);
    }
}
