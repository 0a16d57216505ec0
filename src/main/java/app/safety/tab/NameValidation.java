/*
 * Immutable result of a name check that pairs a validity flag with the message to show when the
 * check fails. PhoneInputClickListener reads isValid to decide between saving the name and
 * toasting errorMessage.
 */
package app.safety.tab;

import kotlin.jvm.internal.Intrinsics;

public final class NameValidation {
    public final boolean isValid;
    public final String errorMessage;

    public NameValidation(boolean z, String errorMessage) {
        // A null errorMessage throws here, so callers must pass a string even when the result is
        // valid.
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.isValid = z == true;
        this.errorMessage = errorMessage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NameValidation)) {
            return false;
        }
        NameValidation nameValidation = (NameValidation) obj;
        if (this.isValid != nameValidation.isValid) {
            return false;
        }
        return Intrinsics.areEqual(this.errorMessage, nameValidation.errorMessage);
    }

    @Override
    public final int hashCode() {
        // Mirrors equals: the flag adds 1231 for true or 1237 for false, times 31, plus the
        // message hash, so two equal results always hash the same.
        return this.errorMessage.hashCode() + ((this.isValid ? 1231 : 1237) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NameValidation(isValid=");
        sb.append(this.isValid);
        sb.append(", errorMessage=");
        return sb.append(this.errorMessage).append(')').toString();
    }
}
