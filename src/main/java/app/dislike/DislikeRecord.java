/*
 * Plain mutable record for a dislike item: an x/y offset pair, a type code, a reason and a raw
 * extras map.
 */
package app.dislike;

import java.util.HashMap;

public final class DislikeRecord implements DislikeItem {
    public float offsetX;
    public float offsetY;
    public int type;
    public String reason;
    public HashMap extras;
}
