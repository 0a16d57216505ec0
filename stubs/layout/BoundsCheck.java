package layout;

/** Stand-in for RecyclerView's ViewBoundsCheck.BoundFlags, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public class BoundsCheck {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    public boolean matches() {
        if ((flags & 7) != 0 && (flags & (compare(childStart, parentStart) << 0)) == 0) return false;
        if ((flags & 112) != 0 && (flags & (compare(childStart, parentEnd) << 4)) == 0) return false;
        if ((flags & 1792) != 0 && (flags & (compare(childEnd, parentStart) << 8)) == 0) return false;
        if ((flags & 28672) != 0 && (flags & (compare(childEnd, parentEnd) << 12)) == 0) return false;
        return true;
    }

    private static int compare(int x, int y) {
        if (x > y) return 1;
        if (x == y) return 2;
        return 4;
    }
}
