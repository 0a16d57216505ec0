package api;

/**
 * The one server setting: when the system property {@code zalvalix.server} is set (for example
 * {@code http://127.0.0.1:8080}), every server URL the app names is sent there instead, keeping its path.
 */
public final class ServerConfig {
    public static final String PROPERTY = "zalvalix.server";

    private ServerConfig() {
    }

    public static String url(String defaultUrl) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return defaultUrl;
        }
        int scheme = defaultUrl.indexOf("://");
        int path = defaultUrl.indexOf('/', scheme + 3);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + (path < 0 ? "/" : defaultUrl.substring(path));
    }
}
