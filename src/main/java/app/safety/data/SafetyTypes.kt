package app.safety.data

/** Names the service and repository use for the result and session types of this package. */
typealias SafetyResult = SafetySyncResult
typealias ProfileSyncResult = SafetySyncResult
typealias AccountSession = SafetySession
typealias PendingEmergencySms = PendingSmsRequest
typealias SmsSendResult = SendStatus
typealias SmsSent = SendSuccess
typealias SmsSendFailed = SendError
typealias SmsSendPending = SendPending
typealias SmsSendUnknown = SendUnknown
