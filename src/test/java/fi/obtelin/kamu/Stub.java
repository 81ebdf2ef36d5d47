package fi.obtelin.kamu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import fi.obtelin.kamu.tools.AndroidUtils;
import stub.StubServer;

/** Test helper: runs the stub server at the app's server URL and waits for the app's answers. */
final class Stub {

    /**
     * One server per JVM, shared by every test; start() only creates it when none exists.
     */
    static StubServer server;
    /**
     * A count of 0 lets requests through at once. Volatile because server threads read it while
     * tests replace it.
     */
    private static volatile CountDownLatch firstFrame = new CountDownLatch(0);

    static void start() {
        if (server == null) {
            try {
                // Each request waits until the screen that sent it has drawn its first frame.
                server = StubServer.start(URI.create(AndroidUtils.getServerURL()).getPort(), task -> {
                    try {
                        // Reads the latch current when the request runs, which is the one from the
                        // latest launch.
                        firstFrame.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    task.run();
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Starts an activity as the app does; as on a device, its first frame comes before the server's answer. */
    static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        start();
        // A fresh latch is set before setup, so requests sent from onCreate and onResume wait for
        // it.
        firstFrame = new CountDownLatch(1);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // 100 ms of looper time lets the new activity lay out and draw its first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        firstFrame.countDown();
        return controller;
    }

    /** Idles the main looper until done, for at most about 15 s of real time. */
    static void await(BooleanSupplier done) {
        // Up to 751 rounds of 20 ms real sleep each, about 15 s, before failing.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 750) {
                throw new AssertionError("no answer from the app in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a trade name as a tapped search hit does, without waiting for its record. */
    static TradeNameActivity launchTradeName(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeNameActivity.class)
                .putExtra("id", id).putExtra("name", name);
        return launch(TradeNameActivity.class, intent).get();
    }

    /** Opens a trade name as a tapped search hit does and waits until its record is shown. */
    static TradeNameActivity openTradeName(String id, String name) {
        TradeNameActivity activity = launchTradeName(id, name);
        await(() -> activity.findViewById(R.id.activity_trade_name_content).isShown());
        // A further 100 ms of looper time for work that follows the record being shown, such as a
        // popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }
}
