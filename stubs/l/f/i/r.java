// Stand-in for the app's HTTP client library (not served): a GET request, see p.
package l.f.i;

import com.rxjava.rxlife.ObservableLife;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class r {
    private final StringBuilder url;
    private char separator = '?';

    r(String url) {
        this.url = new StringBuilder(url);
    }

    public r q(String key, Object value) {
        try {
            url.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        separator = '&';
        return this;
    }

    public <T> ObservableLife<T> b(Class<T> type) {
        return new ObservableLife<>(url.toString(), type);
    }
}
