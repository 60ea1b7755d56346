// Stand-in for RxHttp's GET request (not served), see RxHttp: the answer is fetched on an RxJava
// io thread.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxHttpNoBodyParam {
    private final StringBuilder url;
    private char separator = '?';

    RxHttpNoBodyParam(String url) {
        this.url = new StringBuilder(url);
    }

    public RxHttpNoBodyParam add(String key, Object value) {
        try {
            url.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        separator = '&';
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        String address = url.toString();
        return Observable.fromCallable(() -> new Gson().fromJson(get(address), type)).subscribeOn(Schedulers.io());
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            // Only code 200 counts as success here; RxHttp accepts any 2xx code and throws
            // HttpStatusCodeException for the others.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
