/*
 * Wraps a compiled regular expression: an invalid pattern throws PatternSyntaxException in the
 * constructor, and toString gives back the pattern source.
 */
package app.text.split;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class SerializablePattern implements Serializable {
    public final Pattern pattern;
    public SerializablePattern(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    @Override
    public String toString() {
        return this.pattern.toString();
    }
}
