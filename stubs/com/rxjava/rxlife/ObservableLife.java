// Stand-in for RxLife's observable (not served), see RxLife: it answers on the main thread.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final RxLife life;

    ObservableLife(Observable<T> upstream, RxLife life) {
        this.upstream = upstream;
        this.life = life;
    }

    public void subscribe(Observer<? super T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        // Unlike RxLife, which disposes the upstream on destroy, this stub keeps it running and
        // only drops its events.
        observer.onSubscribe(upstream.observeOn(Schedulers.from(main::post)).subscribe(value -> {
            if (!life.ended) {
                observer.onNext(value);
            }
        }, error -> {
            if (!life.ended) {
                observer.onError(error);
            }
        }, () -> {
            if (!life.ended) {
                observer.onComplete();
            }
        }));
    }
}
