/*
 * Abstract base for queues that are drained only: both offer overloads are final and throw
 * UnsupportedOperationException, while subclasses must supply poll, isEmpty, clear, dispose,
 * isDisposed and requestFusion.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicInteger;

import app.queue.DisposableQueue;

/**
 * 实现DisposableQueue的基类，禁用offer方法
 */
public abstract class BaseFuseableQueue<T> extends AtomicInteger implements DisposableQueue<T> {
    /**
     * Needed because AtomicInteger is Serializable; extending it gives each subclass an inherited
     * atomic int counter.
     */
    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public abstract T poll() throws Exception;

    @Override
    public abstract boolean isEmpty();

    @Override
    public abstract void clear();

    @Override
    public abstract void dispose();

    @Override
    public abstract boolean isDisposed();

    @Override
    public abstract int requestFusion(int mode);
}
