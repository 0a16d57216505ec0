package gdt;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class AdPresenter {
    public final AdSlotInfo slotInfo;
    public final AdReporter reporter;

    public AdPresenter(AdSlotInfo slotInfo, AdReporter reporter) {
        this.slotInfo = slotInfo;
        this.reporter = reporter;
    }
}
