package talneza

/**
 * Receives the choice made in LivePopupWindow. Either choice also dismisses the popup.
 */
interface TalneZaListener {

    /**
     * 确定
     */
    fun onConfirm();

    /**
     * 取消
     */
    fun onCancel();

}
