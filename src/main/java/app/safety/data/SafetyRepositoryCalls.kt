package app.safety.data

/**
 * Sends the emergency SMS for [userId]'s contact. An automatic send ([missedCheckIn], the
 * missed check-in worker) goes out only while the last check-in is still two or more days old and
 * the contact unchanged.
 */
suspend fun SafetyRepositoryFactory.sendEmergencySms(
    userId: Int?,
    userName: String,
    emergencyPhone: String,
    missedCheckIn: Boolean,
): SendStatus = service.sendEmergencySms(userName, emergencyPhone, missedCheckIn, userId) {
    isMissedCheckInAlertDue(missedCheckIn, appContext, userId, userName, emergencyPhone)
}

/** Syncs the contact (PUT safety/profile), then records today's check-in on the server. */
suspend fun SafetyRepositoryFactory.checkInAndSync(
    userName: String,
    emergencyPhone: String,
    ownerUserId: Int?,
): SafetySyncResult = service.syncCheckIn(userName, emergencyPhone, ownerUserId)

/** Syncs the contact to the server (PUT safety/profile). */
suspend fun SafetyRepositoryFactory.syncContact(
    userName: String,
    emergencyPhone: String,
    ownerUserId: Int?,
): SafetySyncResult = service.syncContact(userName, emergencyPhone, ownerUserId)
