package analytics;

/** Result of the overlay-permission request, sent as permission_result. */
public enum PermissionState {
    GRANTED("granted"),
    DENIED("denied");

    public final String value;

    PermissionState(String value) {
        this.value = value;
    }
}
