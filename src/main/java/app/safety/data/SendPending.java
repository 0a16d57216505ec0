/*
 * Pending outcome of a send, with one fixed message that is also the only text in toString.
 */
package app.safety.data;

public final class SendPending extends SendStatus {
    @Override
    public final String getMessage() {
        return "\u672c\u6b21\u53d1\u9001\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u91cd\u8bd5\u53ea\u4f1a\u67e5\u8be2\u539f\u53d1\u9001\u7f16\u53f7";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SendPending)) {
            return false;
        }
        ((SendPending) o).getClass();
        // Any two instances are equal and hashCode returns one constant, so every instance behaves
        // as the same value.
        return true;
    }

    @Override
    public final int hashCode() {
        return -459174992;
    }

    @Override
    public final String toString() {
        return "Pending(message=\u672c\u6b21\u53d1\u9001\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u91cd\u8bd5\u53ea\u4f1a\u67e5\u8be2\u539f\u53d1\u9001\u7f16\u53f7)";
    }
}
