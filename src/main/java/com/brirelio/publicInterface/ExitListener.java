/*
 * Two outcomes of an exit prompt: the player confirms or cancels.
 */
package com.brirelio.publicInterface;

/**
 * 退出结果回调
 */
public interface ExitListener {

    void onExit();

    void onCancel();
}
