/*
 * A fieldless SendStatus variant. getMessage returns fixed text, and toString repeats that same
 * text after Unknown(message=.
 */
package app.safety.data;

/**
 * Stateless status with fixed message text.
 */
public final class SendUnknown extends SendStatus {
    @Override
    public final String getMessage() {
        return "\u672a\u80fd\u786e\u8ba4\u77ed\u4fe1\u662f\u5426\u9001\u8fbe\uff0c\u4e0d\u4f1a\u81ea\u52a8\u91cd\u53d1\uff1b\u7d27\u6025\u60c5\u51b5\u8bf7\u7535\u8bdd\u8054\u7cfb";
    }

    /**
     * All instances are equal and share one fixed hash, so they are interchangeable.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SendUnknown)) {
            return false;
        }
        ((SendUnknown) o).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        // Any constant would do, as long as every instance returns the same one, because equals
        // treats all instances as equal.
        return -289983065;
    }

    @Override
    public final String toString() {
        return "Unknown(message=\u672a\u80fd\u786e\u8ba4\u77ed\u4fe1\u662f\u5426\u9001\u8fbe\uff0c\u4e0d\u4f1a\u81ea\u52a8\u91cd\u53d1\uff1b\u7d27\u6025\u60c5\u51b5\u8bf7\u7535\u8bdd\u8054\u7cfb)";
    }
}
