/*
 * Provides a shared do-nothing Disposable that also acts as a permanently empty fusable queue,
 * plus helpers that end an observer straight away. Each helper hands INSTANCE to onSubscribe
 * before the terminal onComplete or onError, keeping the order observers expect.
 */
package disposable;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * An empty disposable and always-empty queue that can be handed to onSubscribe as a token.
 * <p>
 * <p>{@link #INSTANCE} reports itself as disposed, {@link #NEVER} does not.
 */
public enum EmptyDisposable
        implements QueueDisposable<Object> {

    INSTANCE,
    NEVER;

    public static void complete(CompletableObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    public static void complete(MaybeObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    public static void complete(Observer<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    public static void error(Throwable e, CompletableObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    public static void error(Throwable e, MaybeObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    public static void error(Throwable e, Observer<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    public static void error(Throwable e, SingleObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    @Override
    public void dispose() {
        // deliberately no-op
    }

    @Override
    public boolean isDisposed() {
        // Only INSTANCE reports disposed; NEVER stays undisposed even after dispose is called,
        // because dispose changes nothing.
        return this == INSTANCE;
    }

    @Override
    public boolean offer(Object value) {
        // Offering into this queue is rejected outright, since it can never hold a value.
        throw new UnsupportedOperationException("Should not be called!");
    }

    /**
     * poll answers null, which, together with isEmpty returning true, marks the queue as drained.
     */
    @Override
    public Object poll() throws Exception {
        // deliberately returning null
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
        // nothing to do
    }

    @Override
    public int requestFusion(int mode) {
        // Keeps only the bit with value 2 of the requested mode: a request of 3 returns 2, and a
        // request of 1 returns 0.
        return mode & 2;
    }
}
