package app.queue;

import io.reactivex.disposables.Disposable;

/**
 * 带取消的队列
 */
public interface DisposableQueue<T> extends FuseableQueue<T>, Disposable {

}
