package adslot;

import mediation.MediationSlot;

/** Stand-in for Pangle's MediationAdSlot (see {@link MediationSlot}), floating-window field names. */
public class MediationAdSlot extends MediationSlot {
    public Object extras;
    public float width;
    public float height;
}
