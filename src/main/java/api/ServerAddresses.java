package api;

/**
 * The one setting that says where the app's servers are. Each address in the code goes through
 * {@link #of}: without the system property {@code tordetra.server} it is returned as written; with
 * it (e.g. "http://127.0.0.1:8080") its scheme and host are replaced by that value, path kept.
 */
public final class ServerAddresses {

    public static final String PROPERTY = "tordetra.server";

    private ServerAddresses() { }

    public static String of(String address) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty()) {
            return address;
        }
        int hostStart = address.indexOf("://") + 3;
        int pathStart = address.indexOf('/', hostStart);
        return base + (pathStart < 0 ? "" : address.substring(pathStart));
    }
}
