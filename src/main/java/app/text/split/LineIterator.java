/*
 * Iterates over the lines of a string, treating "\n", "\r" and "\r\n" each as one break. hasNext
 * finds the next break from currentIndex and caches the line end and break length, so repeated
 * hasNext calls scan only once; next returns that line and moves currentIndex past the break. Text
 * after the last break is always returned, so "" yields one empty line and "a\n" yields "a" then
 * "".
 */
package app.text.split;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator {
    public final String string;
    // 0 = not computed yet, 1 = next line ready, 2 = done
    public int state;
    public int currentIndex;
    public int nextIndex;
    // length of the line break after the next line, -1 when it is the last one
    public int delimiterLength;

    public LineIterator(String string) {
        this.string = string;
    }

    @Override
    public boolean hasNext() {
        int state = this.state;
        if (state != 0) {
            return state == 1;
        }
        if (this.delimiterLength < 0) {
            this.state = 2;
            return false;
        }
        // Starts at 2 for "\r\n"; a single-character break lowers it to 1, and reaching the end of
        // the string sets -1.
        int delimiter = 2;
        int end = string.length();
        int index = this.currentIndex;
        int length = string.length();
        while (true) {
            if (index >= length) {
                delimiter = -1;
                break;
            }
            char ch = string.charAt(index);
            if (ch != '\n' && ch != '\r') {
                index++;
                continue;
            }
            int afterIndex;
            // a lone '\n' or '\r' is one character, "\r\n" is two
            if (ch != '\r' || (afterIndex = index + 1) >= string.length() || string.charAt(afterIndex) != '\n') {
                delimiter = 1;
            }
            end = index;
            break;
        }
        this.state = 1;
        this.delimiterLength = delimiter;
        this.nextIndex = end;
        return true;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 0;
        int end = this.nextIndex;
        int start = this.currentIndex;
        // Example with "a\r\nb": end 1 plus length 2 starts the next scan at 3; after "b", 4 + -1
        // gives 3, and the -1 makes the following hasNext report done.
        this.currentIndex = this.delimiterLength + end;
        return string.subSequence(start, end).toString();
    }

    @Override
    public void remove() {
        String str = "Operation is not supported for read-only collection";
        UnsupportedOperationException str2 = new UnsupportedOperationException(str);
        throw str2;
    }
}
