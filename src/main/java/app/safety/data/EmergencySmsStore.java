package app.safety.data;

import java.io.IOException;

/**
 * Keeps the id of an emergency SMS that may have reached the server, per user and send reason
 * ("manual" or "missed_check_in"), so a retry reuses it instead of sending a second SMS.
 */
public interface EmergencySmsStore {
    PendingSmsRequest load(int userId, String reason) throws IOException;

    void save(int userId, String reason, PendingSmsRequest pending) throws IOException;

    /** Removes the stored request only while it still carries requestId. */
    void clear(int userId, String reason, String requestId) throws IOException;
}
