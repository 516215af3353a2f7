/*
 * Collects Disposable objects so they can all be disposed at once. A volatile disposed flag is
 * checked before the lock and again inside it. Once the flag is set it is never cleared, so items
 * added afterwards are disposed at once instead of being stored.
 */
package disposable;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    volatile boolean disposed;

    List<Disposable> disposables;
    @Override
    public boolean remove(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            // Removal drops only the first equal entry and does not dispose it; delete is the
            // variant that also disposes.
            if (set == null || !set.remove(d)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean delete(Disposable disposable) {
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = disposables;
                    // 不初始化，等添加的时候再初始化
                    if (set == null) {
                        // Duplicates are kept, since a LinkedList does not reject them.
                        set = new LinkedList<>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed: the item is disposed here, and
        // false tells the caller it was not kept.
        d.dispose();
        return false;
    }

    // 取消所有的订阅
    void disposeAll(List<Disposable> disposables) {
        if (disposables == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Disposable disposable: disposables) {
            try {
                disposable.dispose();
            } catch (Throwable ex) {
                // Fatal errors are rethrown at once; other failures are gathered so every
                // remaining item is still disposed.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                // 如果出现了异常，则抛出异常
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            // 此处抛出的是组合的异常，将所有的异常都组合在一起了
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The list is detached under the lock and disposed outside it, so item callbacks never
            // run while this monitor is held, and a concurrent add sees the flag and disposes its
            // own item.
            set = disposables;
            disposables = null;
        }
        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
