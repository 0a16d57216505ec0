/*
 * Works on a buffer whose segments form a circular list through field f, starting at head a.
 * readUtf8Line takes off the bytes before a newline at a known index. select matches the buffer's
 * leading bytes against the trie in options.b and returns the index of the option that matched.
 * HEX_DIGIT_BYTES holds the sixteen lowercase hex digit characters encoded with a_2.a.
 */
package buffer;

import I4.i_2;

import O4.a_2;

import n5.f_2;
import n5.o_2;
import n5.r_2;

public abstract class BufferUtils {
    public static final byte[] HEX_DIGIT_BYTES = "0123456789abcdef".getBytes(a_2.a);

    /**
     * newline is the index of the line-feed byte. For "ab\r\n" newline is 3 and byte 2 is 13, so
     * two bytes form the line and two are dropped. For "ab\n" two bytes form the line and one is
     * dropped.
     */
    public static final String readUtf8Line(f_2 buffer, long newline) {
        i_2.e(buffer, "<this>");
        if (newline > 0) {
            long beforeNewline = newline - 1;
            // A line ending in "\r\n" drops both bytes.
            if (buffer.M(beforeNewline) == 13) {
                String line = buffer.f0(beforeNewline, a_2.a);
                buffer.i0(2L);
                return line;
            }
        }
        String line = buffer.f0(newline, a_2.a);
        buffer.i0(1L);
        return line;
    }

    /**
     * Returns the matched option index. Otherwise it returns prefixIndex, the deepest option seen
     * so far as a full prefix, which starts at -1. When the data runs out during matching and
     * selectTruncated is set, it returns -2.
     */
    public static final int select(f_2 buffer, o_2 options, boolean selectTruncated) {
        i_2.e(buffer, "<this>");
        i_2.e(options, "options");
        r_2 head = buffer.a;
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        r_2 segment = head;
        byte[] data = head.a;
        int pos = head.b;
        int limit = head.c;
        int triePos = 0;
        int prefixIndex = -1;
        loop0: while (true) {
            int[] trie = options.b;
            // Each node starts with two ints. The first is negative for a scan of that many bytes,
            // or positive for a select over that many branch bytes. The second is the option index
            // that ends at this node, or -1.
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // segment becomes null once matching consumes the last byte, so the header just read
            // still updates prefixIndex before the loop stops.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan: every byte of the run must match in order.
                int scanEnd = triePos + scanOrSelect * -1;
                while (true) {
                    nextPos = pos + 1;
                    int b = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (b != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == scanEnd;
                    if (nextPos == limit) {
                        i_2.b(segment);
                        segment = segment.f;
                        i_2.b(segment);
                        nextPos = segment.b;
                        limit = segment.c;
                        data = segment.a;
                        // Wrapping back to head means the buffer is used up. A scan cut off
                        // partway counts as truncation, while a scan finished exactly at the end
                        // carries on.
                        if (segment == head) {
                            if (!scanComplete) {
                                break loop0;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select: pick the branch whose byte matches the next byte.
                nextPos = pos + 1;
                int b = data[pos] & 0xff;
                int selectEnd = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectEnd) {
                        return prefixIndex;
                    }
                    if (b == trie[triePos]) {
                        // Branch bytes are followed by an equal number of next steps. With two
                        // branches 'a','b' and steps 0,-10, a byte 'b' selects -10.
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.f;
                            i_2.b(segment);
                            nextPos = segment.b;
                            limit = segment.c;
                            data = segment.a;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is the answer option. A negative step -n means the next node
            // starts at trie position n.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
