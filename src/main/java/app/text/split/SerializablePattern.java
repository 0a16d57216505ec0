package app.text.split;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Compiling happens at construction, so an invalid pattern throws PatternSyntaxException here
 * rather than at first use.
 */
public final class SerializablePattern implements Serializable {
    public final Pattern pattern;
    public SerializablePattern(String pattern) {
        super();
        Pattern compiledPattern = Pattern.compile(pattern);
        this.pattern = compiledPattern;
    }

    @Override
    public String toString() {
        String patternString = this.pattern.toString();
        return patternString;
    }
}
