// Stand-in for RxHttp (not served): RxHttp.get(path) starts a GET request to the base URL plus
// path, RxHttpNoBodyParam.add adds a query parameter, asClass(type) reads the JSON answer into
// that type (Gson) as an RxJava Observable, and RxLife binds it to a screen's life.
package rxhttp.wrapper.param;

public final class RxHttp {
    private static String baseUrl = "";

    private RxHttp() {
    }

    /** The server's address, ending in "/"; App sets it from res/values/config.xml. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static RxHttpNoBodyParam get(String path) {
        return new RxHttpNoBodyParam(baseUrl + path);
    }
}
