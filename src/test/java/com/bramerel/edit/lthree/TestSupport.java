package com.bramerel.edit.lthree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import l.f.i.p;
import server.AppServer;

/** Helpers of the Robolectric tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper, moving the clock 100 ms a step, until the condition holds; work on
     * other threads (requests, Glide, saving) gets real time between the steps.
     */
    public static void runUntil(BooleanSupplier condition) {
        for (int step = 0; step < 600 && !condition.getAsBoolean(); step++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the app did not get there", condition.getAsBoolean());
    }

    /** Starts the server stand-in on a free port with the given data (lenient JSON) and points the app at it. */
    public static AppServer serve(String json) throws IOException {
        File data = File.createTempFile("server", ".json");
        Files.writeString(data.toPath(), json);
        AppServer server = new AppServer(0, data.getPath());
        p.setBaseUrl("http://localhost:" + server.getPort() + "/");
        return server;
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
