package app.safety2;

/**
 * Charges one SMS alert to the user's stored counters and records the session token, so a repeated
 * run for the same request is not charged twice.
 */
public final class RecordAlertUsage extends z4.h implements H4.p_2 {
    public Object L$0;
    public final Integer $userId;
    public final CheckInRepository this$0;
    public final String $sessionToken;
    public final boolean $isEmergency;
    public final I4.n_2 $sentThisCall;

    public RecordAlertUsage(Integer userId, CheckInRepository repository, String sessionToken, boolean isEmergency,
            I4.n_2 sentThisCall, x4.c_2 completion) {
        super(2, completion);
        this.$userId = userId;
        this.this$0 = repository;
        this.$sessionToken = sessionToken;
        this.$isEmergency = isEmergency;
        this.$sentThisCall = sentThisCall;
    }

    @Override
    public final Object f(Object preferences, Object completion) {
        // Builds a fresh copy bound to this preferences object and runs it at once. The return
        // value is always the unit value, whatever happened inside.
        RecordAlertUsage recordAlertUsage = (RecordAlertUsage) g((e0.b_2) preferences, (x4.c_2) completion);
        t4.k_2 unit = t4.k_2.a;
        recordAlertUsage.k(unit);
        return unit;
    }

    @Override
    public final x4.c_2 g(Object preferences, x4.c_2 completion) {
        boolean isEmergency = this.$isEmergency;
        I4.n_2 sentThisCall = this.$sentThisCall;
        // Each run gets its own copy with the same captured arguments, so one run's L$0 is never
        // reused by another.
        RecordAlertUsage recordAlertUsage = new RecordAlertUsage($userId, this$0, $sessionToken, isEmergency,
                sentThisCall, completion);
        recordAlertUsage.L$0 = preferences;
        return recordAlertUsage;
    }

    @Override
    public final Object k(Object result) {
        y4.a_2 coroutineSuspended = y4.a_2.COROUTINE_SUSPENDED;
        h5.d_2.z(result);
        e0.b_2 preferences = (e0.b_2) this.L$0;
        CheckInRepository repository = this.this$0;
        // The charge is skipped unless the captured user id still matches the repository's current
        // user.
        Integer currentUserId = CheckInRepository.access$currentUserId(repository);
        Integer userId = this.$userId;
        boolean sameUser = I4.i_2.a(userId, currentUserId);
        t4.k_2 unit = t4.k_2.a;
        // The signed-in user changed in the meantime; nothing to record
        if (!sameUser) {
            return unit;
        }
        // Every key is the user id combined with a fixed suffix, so each user's counters are
        // stored apart.
        e0.d_2 lastAccountedKey = com.bumptech.glide.c_2.F(androidx.lifecycle.M.n(userId,
                "safety_last_accounted_sms_request"));
        // A null token skips the duplicate check and is never stored, so every call without a
        // token can be charged.
        String sessionToken = $sessionToken;
        // This request has already been counted
        if (sessionToken != null && I4.i_2.a(preferences.a(lastAccountedKey), sessionToken)) {
            return unit;
        }
        // A stored count applies only when its stored date equals today, so the first alert on a
        // new day starts again from 0.
        String today = CheckInRepository.todayIsoDate();
        I4.n_2 sentThisCall = this.$sentThisCall;
        boolean isEmergency = this.$isEmergency;
        String empty = "";
        int usedToday = 0;
        if (isEmergency) {
            String lastDate = (String) preferences.a(com.bumptech.glide.c_2.F(androidx.lifecycle.M.n(userId,
                    "safety_last_emergency_alert_date")));
            // A missing date reads as the empty string and so never matches today.
            if ((lastDate != null ? lastDate : empty).equals(today)) {
                Integer storedUsedToday = (Integer) preferences.a(com.bumptech.glide.c_2.r(androidx.lifecycle.M.n(userId,
                        "safety_emergency_alert_used_today")));
                if (storedUsedToday != null) {
                    usedToday = storedUsedToday;
                }
            }
            // At most 5 emergency alerts per day
            if (usedToday < 5) {
                // The count and the date are written together. The date alone would make
                // yesterday's count read as today's.
                preferences.b(com.bumptech.glide.c_2.r(androidx.lifecycle.M.n(userId, "safety_emergency_alert_used_today")),
                        new Integer(usedToday + 1));
                preferences.b(com.bumptech.glide.c_2.F(androidx.lifecycle.M.n(userId, "safety_last_emergency_alert_date")),
                        today);
                sentThisCall.a = true;
            }
        } else {
            Integer storedTotal = (Integer) preferences.a(CheckInRepository.alertTotalKey(repository, userId));
            int remainingTotal;
            if (storedTotal != null) {
                remainingTotal = storedTotal;
            } else {
                // When no total is stored yet, 5 is used, matching the default in
                // SafetyCheckInState.
                remainingTotal = 5;
            }
            String lastDate = (String) preferences.a(com.bumptech.glide.c_2.F(androidx.lifecycle.M.n(userId,
                    "safety_last_non_vip_alert_date")));
            if ((lastDate != null ? lastDate : empty).equals(today)) {
                Integer storedUsedToday = (Integer) preferences.a(com.bumptech.glide.c_2.r(androidx.lifecycle.M.n(userId,
                        "safety_non_vip_used_today")));
                if (storedUsedToday != null) {
                    usedToday = storedUsedToday;
                }
            }
            // Needs remaining total quota and fewer than 5 uses today
            if (remainingTotal > 0 && usedToday < 5) {
                // Example: total 5 with 2 used today becomes total 4 with 3 used today.
                preferences.b(CheckInRepository.alertTotalKey(repository, userId), new Integer(remainingTotal - 1));
                preferences.b(com.bumptech.glide.c_2.r(androidx.lifecycle.M.n(userId, "safety_non_vip_used_today")),
                        new Integer(usedToday + 1));
                preferences.b(com.bumptech.glide.c_2.F(androidx.lifecycle.M.n(userId, "safety_last_non_vip_alert_date")),
                        today);
                sentThisCall.a = true;
            }
        }
        // The token is stored only when something was charged, so a request refused by the limits
        // can still be charged on a later try.
        if (sentThisCall.a && sessionToken != null) {
            preferences.getClass();
            preferences.b(lastAccountedKey, sessionToken);
        }
        return unit;
    }
}
