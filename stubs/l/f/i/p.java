// Stand-in for the app's HTTP client library (not served), under the names its callers use:
// p.n(path) starts a GET request to the base URL plus path, r.q adds a query parameter, r.b(type)
// reads the JSON answer into that type (Gson), ObservableLife.g binds it to a screen's life
// (RxLife.c) and subscribe delivers it on the main thread, unless the screen is destroyed by then.
package l.f.i;

public final class p {
    private static String baseUrl = "";

    private p() {
    }

    /** The server's address, ending in "/"; App sets it from res/values/config.xml. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static r n(String path) {
        return new r(baseUrl + path);
    }
}
