// Stand-in for RxLife (not served): RxLife.to(owner) binds an Observable to a screen's life, which
// ends when the screen is destroyed; nothing is delivered after that.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    volatile boolean ended;

    private RxLife() {
    }

    /** Call on the main thread. */
    public static <T> ObservableConverter<T, ObservableLife<T>> to(LifecycleOwner owner) {
        RxLife life = new RxLife();
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                life.ended = true;
            }
        });
        return upstream -> new ObservableLife<>(upstream, life);
    }
}
