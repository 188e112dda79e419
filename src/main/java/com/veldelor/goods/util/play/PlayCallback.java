package com.veldelor.goods.util.play;

/**
 * The name PlayManager's callers give the pay listener: a PlayCallback is handed to
 * PlayManager.play or PlayManager.PayNavigator.openPayPage and told the outcomes of
 * PlayStatusListener (started, paid, failed, given up, countdown ended, dialog closed).
 */
public interface PlayCallback extends PlayStatusListener {
}
