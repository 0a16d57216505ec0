/*
 * Provides hex and segment-index helpers. hexDigitValue turns one hex character of either case
 * into its value from 0 to 15. segmentIndexFor binary-searches directory array f, limited to the
 * length of e, for the segment holding a byte position.
 */
package buffer;

import I4.i_2;

import n5.t_2;

public abstract class SegmentUtils {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final int hexDigitValue(char c) {
        int value;
        // ':' and 'g' are the characters just after '9' and 'f', so the bounds are inclusive of
        // the digits. For example, 'c' gives 99-87=12 and 'C' gives 67-55=12.
        if ('0' <= c && c < ':') {
            value = c - 48;
        } else if ('a' <= c && c < 'g') {
            value = c - 87;
        } else {
            if ('A' > c || c >= 'G') {
                throw new IllegalArgumentException("Unexpected hex digit: " + c);
            }
            value = c - 55;
        }
        return value;
    }

    public static final int segmentIndexFor(t_2 byteString, int pos) {
        i_2.e(byteString, "<this>");
        // The search uses pos+1. With directory [3,7,10], positions 0-2 map to 0 and 3-6 map to 1.
        // For pos 4, key 5 misses, the search ends with low at 1, and ~(-2) returns 1.
        int key = pos + 1;
        int[] directory = byteString.f;
        i_2.e(directory, "<this>");
        int low = 0;
        int high = byteString.e.length - 1;
        int result;
        while (true) {
            if (high < low) {
                result = (-low) - 1;
                break;
            }
            int mid = (high + low) >>> 1;
            int value = directory[mid];
            if (value < key) {
                low = mid + 1;
            } else {
                if (value <= key) {
                    result = mid;
                    break;
                }
                high = mid - 1;
            }
        }
        return result >= 0 ? result : ~result;
    }
}
