package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Waits for work that arrives on the main looper from other threads, such as Retrofit callbacks
 * (ApiClient delivers them there), by idling the looper until a condition holds.
 */
public final class MainLooperWait {

    private static final long TIMEOUT_MS = 10_000;

    private MainLooperWait() {
    }

    /** Runs the main looper's tasks until done is true; fails after 10 seconds. */
    public static void until(BooleanSupplier done) {
        // A deadline on the wall clock, since other threads do the work being waited for.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Idles before checking, so work already queued counts on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing arrived on the main looper within " + TIMEOUT_MS + " ms");
            }
            try {
                // Gives network threads time to post their results to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Makes a call through the given callback taker and returns its response once delivered. */
    public static <T> Response<T> response(Consumer<Callback<T>> call) {
        // Holders the anonymous callback can write into; callbacks run during idle() on this
        // thread.
        AtomicReference<Response<T>> response = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> r) {
                response.set(r);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                failure.set(t);
            }
        });
        // Either outcome ends the wait; there is no result for a call that never answers.
        until(() -> response.get() != null || failure.get() != null);
        // A failure becomes a test failure that keeps the original cause.
        if (failure.get() != null) throw new AssertionError("the call failed", failure.get());
        return response.get();
    }
}
