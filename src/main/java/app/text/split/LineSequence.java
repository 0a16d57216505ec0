/*
 * Holds an input string with a start index, a limit and p_2 options, and hands them to a new b_2
 * on each iterator call.
 */
package app.text.split;

import O4.b_2;
import O4.p_2;

import java.util.Iterator;

public final class LineSequence implements N4.c_2 {
    public final int limit;
    public final p_2 options;
    public final String input;
    public final int startIndex;

    public LineSequence(String input, int startIndex, int limit, p_2 options) {
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.options = options;
    }

    @Override
    public Iterator iterator() {
        return new b_2(this);
    }
}
