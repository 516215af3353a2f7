/*
 * Holds the current Disposable in itself as an AtomicReference and delegates replace, update and
 * dispose to DisposableHelper, passing this reference.
 */
package disposable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable kept in an atomic reference and managed through DisposableHelper.
 */
public final class SequentialDisposable extends AtomicReference<Disposable> implements Disposable {

    public boolean replace(Disposable next) {
        return DisposableHelper.replace(this, next);
    }

    public boolean update(Disposable next) {
        return DisposableHelper.update(this, next);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        // The check reads the held value via get(), not this object.
        return DisposableHelper.isDisposed(get());
    }
}
