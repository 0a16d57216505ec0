/*
 * Immutable snapshot of one user's check-in record, emergency contact and alert counters, with
 * helpers that read it. The no-argument constructor gives the empty state: no owner, not checked
 * in, empty strings, zero counts and a remaining alert total of 5. remainingAlerts combines each
 * daily counter with its paired date, so stale counts from an earlier day are ignored, and
 * isContactValid checks the stored contact. equals, hashCode and toString cover all fourteen
 * fields in declaration order.
 */
package app.safety.data;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SafetyCheckInState {
    /**
     * Null in the default state, and the only field that may be null.
     */
    public final Integer ownerUserId;
    public final boolean isCheckedIn;
    public final String lastCheckInDate;
    public final String userName;
    public final String emergencyPhone;
    public final int consecutiveDays;
    public final int totalCheckIns;
    /**
     * Non-VIP total left across days. The default state starts it at 5, the same value
     * RecordAlertUsage assumes when none is stored.
     */
    public final int emergencyAlertRemainingTotal;
    /**
     * Counts today's non-VIP alerts only while lastNonVipAlertDate equals today; remainingAlerts
     * ignores it otherwise.
     */
    public final int nonVipUsedToday;
    public final String lastNonVipAlertDate;
    /**
     * Same pairing for VIP alerts, with lastEmergencyAlertDate.
     */
    public final int emergencyAlertUsedToday;
    public final String lastEmergencyAlertDate;
    public final boolean hasEditedToday;
    public final String lastEditDate;

    public SafetyCheckInState() {
        // Dates start empty, so no stored date equals today and every daily count reads as unused.
        this(null, false, "", "", "", 0, 0, 5, 0, "", 0, "", false, "");
    }

    /**
     * For VIP alerts this returns 5 minus today's count, or 5 when the last emergency date
     * is not today. Example: 3 used today gives 2. Otherwise it returns the stored total, capped by
     * the 5 a day that RecordAlertUsage charges (total 4 with 3 used today gives 2).
     */
    public final int remainingAlerts(String today, boolean isVip) {
        int num;
        if (isVip) {
            boolean alertedToday = Intrinsics.areEqual(lastEmergencyAlertDate, today);
            // A date other than today, including the empty default, means no alerts have been used
            // today, so 5 is returned as is.
            num = 5;
            if (alertedToday) {
                num = 5 - emergencyAlertUsedToday;
            }
        } else {
            // The daily allowance is computed first and the smaller of it and the total wins.
            // Example: total 3 and last date yesterday with 4 used gives min(3, 5) = 3.
            num = Math.min(emergencyAlertRemainingTotal, Intrinsics.areEqual(lastNonVipAlertDate, today) ? 5 - nonVipUsedToday : 5);
        }
        return num;
    }

    /** The emergency contact's phone. */
    public final String getPhone() {
        return emergencyPhone;
    }

    public final boolean isContactValid() {
        // Valid needs a name with at least one non-whitespace character and a phone of exactly 11
        // characters. The characters are not checked to be digits, so "12345678901" and an
        // 11-letter string both pass, while a 10-digit phone fails.
        return !StringsKt.isBlank(userName) && emergencyPhone.length() == 11;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SafetyCheckInState)) {
            return false;
        }
        SafetyCheckInState other = (SafetyCheckInState) o;
        Integer otherOwnerUserId = other.ownerUserId;
        // Fields are compared in declaration order and the first mismatch returns false. areEqual
        // lets a null ownerUserId match another null.
        if (!Intrinsics.areEqual(this.ownerUserId, otherOwnerUserId)) {
            return false;
        }
        if (isCheckedIn != other.isCheckedIn) {
            return false;
        }
        if (!Intrinsics.areEqual(lastCheckInDate, other.lastCheckInDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(userName, other.userName)) {
            return false;
        }
        if (!Intrinsics.areEqual(emergencyPhone, other.emergencyPhone)) {
            return false;
        }
        if (consecutiveDays != other.consecutiveDays) {
            return false;
        }
        if (totalCheckIns != other.totalCheckIns) {
            return false;
        }
        if (emergencyAlertRemainingTotal != other.emergencyAlertRemainingTotal) {
            return false;
        }
        if (nonVipUsedToday != other.nonVipUsedToday) {
            return false;
        }
        if (!Intrinsics.areEqual(lastNonVipAlertDate, other.lastNonVipAlertDate)) {
            return false;
        }
        if (emergencyAlertUsedToday != other.emergencyAlertUsedToday) {
            return false;
        }
        if (!Intrinsics.areEqual(lastEmergencyAlertDate, other.lastEmergencyAlertDate)) {
            return false;
        }
        if (hasEditedToday != other.hasEditedToday) {
            return false;
        }
        if (!Intrinsics.areEqual(lastEditDate, other.lastEditDate)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer ownerUserId = this.ownerUserId;
        // Hashes combine with the usual 31 multiplier in declaration order. A null owner hashes to
        // 0, and booleans use 1231 for true and 1237 for false, as Boolean.hashCode does.
        int result = ((ownerUserId == null ? 0 : ownerUserId.hashCode()) * 31 + (isCheckedIn ? 1231 : 1237)) * 31;
        int withCheckInDate = (result + this.lastCheckInDate.hashCode()) * 31;
        int withUserName = (withCheckInDate + userName.hashCode()) * 31;
        int withCounters = (((((withUserName + emergencyPhone.hashCode()) * 31 + consecutiveDays) * 31 + totalCheckIns) * 31
                + emergencyAlertRemainingTotal) * 31 + this.nonVipUsedToday) * 31;
        int withNonVipDate = ((withCounters + lastNonVipAlertDate.hashCode()) * 31 + emergencyAlertUsedToday) * 31;
        int withEmergencyDate = ((withNonVipDate + lastEmergencyAlertDate.hashCode()) * 31 + (hasEditedToday ? 1231 : 1237))
                * 31;
        return lastEditDate.hashCode() + withEmergencyDate;
    }

    @Override
    public final String toString() {
        // Lists every field as name=value in declaration order, for example
        // SafetyCheckInState(ownerUserId=null, isCheckedIn=false, ...).
        return new StringBuilder("SafetyCheckInState(ownerUserId=").append(ownerUserId).append(", isCheckedIn=")
                .append(isCheckedIn).append(", lastCheckInDate=").append(lastCheckInDate).append(", userName=")
                .append(userName).append(", emergencyPhone=").append(emergencyPhone).append(", consecutiveDays=")
                .append(consecutiveDays).append(", totalCheckIns=").append(totalCheckIns)
                .append(", emergencyAlertRemainingTotal=").append(emergencyAlertRemainingTotal)
                .append(", nonVipUsedToday=").append(nonVipUsedToday).append(", lastNonVipAlertDate=")
                .append(lastNonVipAlertDate).append(", emergencyAlertUsedToday=").append(emergencyAlertUsedToday)
                .append(", lastEmergencyAlertDate=").append(lastEmergencyAlertDate).append(", hasEditedToday=")
                .append(hasEditedToday).append(", lastEditDate=").append(lastEditDate).append(')').toString();
    }

    /**
     * Every string argument is null-checked before any field is set. ownerUserId is the only
     * reference argument that does not.
     */
    public SafetyCheckInState(Integer ownerUserId, boolean isCheckedIn, String lastCheckInDate, String userName,
            String emergencyPhone, int consecutiveDays, int totalCheckIns, int emergencyAlertRemainingTotal,
            int nonVipUsedToday, String lastNonVipAlertDate, int emergencyAlertUsedToday,
            String lastEmergencyAlertDate, boolean hasEditedToday, String lastEditDate) {
        Intrinsics.checkNotNullParameter(lastCheckInDate, "lastCheckInDate");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(emergencyPhone, "emergencyPhone");
        Intrinsics.checkNotNullParameter(lastNonVipAlertDate, "lastNonVipAlertDate");
        Intrinsics.checkNotNullParameter(lastEmergencyAlertDate, "lastEmergencyAlertDate");
        Intrinsics.checkNotNullParameter(lastEditDate, "lastEditDate");
        this.ownerUserId = ownerUserId;
        this.isCheckedIn = isCheckedIn;
        this.lastCheckInDate = lastCheckInDate;
        this.userName = userName;
        this.emergencyPhone = emergencyPhone;
        this.consecutiveDays = consecutiveDays;
        this.totalCheckIns = totalCheckIns;
        this.emergencyAlertRemainingTotal = emergencyAlertRemainingTotal;
        this.nonVipUsedToday = nonVipUsedToday;
        this.lastNonVipAlertDate = lastNonVipAlertDate;
        this.emergencyAlertUsedToday = emergencyAlertUsedToday;
        this.lastEmergencyAlertDate = lastEmergencyAlertDate;
        this.hasEditedToday = hasEditedToday;
        this.lastEditDate = lastEditDate;
    }
}
