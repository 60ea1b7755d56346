// Stand-in for RxLife's observable (not served), the request of the app's HTTP client stand-in
// (see l.f.i.p): it runs off the main thread and answers on it.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import h.a.a.g.a;

public final class ObservableLife<T> {
    private final String url;
    private final Class<T> type;
    private RxLife life;

    public ObservableLife(String url, Class<T> type) {
        this.url = url;
        this.type = type;
    }

    /** Binds the request to a screen's life: nothing is delivered once it has ended. */
    public ObservableLife<T> g(RxLife life) {
        this.life = life;
        return this;
    }

    public void subscribe(a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T value = new Gson().fromJson(get(), type);
                main.post(() -> {
                    if (alive()) {
                        observer.e(value);
                        observer.onComplete();
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (alive()) {
                        observer.onError(e);
                    }
                });
            }
        }).start();
    }

    private boolean alive() {
        return life == null || !life.ended;
    }

    private String get() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
