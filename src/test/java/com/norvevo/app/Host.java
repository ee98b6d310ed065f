package com.norvevo.app;

import android.os.Looper;

import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.stub.TicketService;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts a test plays for the app: the ticket service replacement (the API setting pointed at
 * it) and the main looper, which Robolectric runs only when idled.
 */
public final class Host {

    private static TicketService service;

    /** What a request's callback threw since the service started; on a device the app crashes. */
    static volatile Throwable crash;

    private Host() {
    }

    /**
     * Starts a fresh service with the seed data (stopping the one before) and points NorvevoApi at
     * it; call before the app is built.
     */
    public static TicketService service() throws IOException {
        if (service != null) {
            service.stop();
        }
        service = TicketService.start(0);
        System.setProperty(NorvevoApi.API_URL_PROPERTY, service.url());
        // Rebuilds the shared client against the new setting.
        new NorvevoApi();
        crash = null;
        RxJavaPlugins.setErrorHandler(error -> crash = error);
        RxJavaPlugins.setIoSchedulerHandler(null);
        // ButterKnife ignores taps until a task on the main looper enables them again; Robolectric
        // drops that task when a test ends right after a tap.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return service;
    }

    /**
     * From now on a request runs to its end on the thread that makes it, and its answer waits on
     * the main looper for the next idle, so the user can leave the screen before it arrives.
     */
    static void answersWait() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("Interrupted waiting for " + what);
            }
        }
    }
}
