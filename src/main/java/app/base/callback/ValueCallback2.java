package app.base.callback;

/**
 * Callback that delivers a result code, a data object and a message together.
 */
public interface ValueCallback2 {
    /**
     * 处理回调
     * @param code 结果码
     * @param data 传递的数据
     * @param message 提示信息
     */
    void handle(int code,Object data,String message);
}
