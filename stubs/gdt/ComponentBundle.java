package gdt;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class ComponentBundle {
    public Object firstNetwork;
    public Object secondNetwork;
    public Object thirdNetwork;
    public Object fourthNetwork;
    public Object firstCache;
    public Object secondCache;
    public Object reporter;
}
