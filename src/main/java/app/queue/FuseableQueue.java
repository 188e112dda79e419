/*
 * Extends SimpleQueue with a fusion-mode request that takes and returns an int.
 */
package app.queue;

/**
 * 带状态提示的队列
 */
public interface FuseableQueue<T> extends SimpleQueue<T> {

    int requestFusion(int requestedMode);

}
