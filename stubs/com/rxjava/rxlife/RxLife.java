// Stand-in for RxLife (not served): a screen's life, which ends when the screen is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class RxLife {
    volatile boolean ended;

    private RxLife() {
    }

    /** Call on the main thread. */
    public static RxLife c(LifecycleOwner owner) {
        RxLife life = new RxLife();
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                life.ended = true;
            }
        });
        return life;
    }
}
