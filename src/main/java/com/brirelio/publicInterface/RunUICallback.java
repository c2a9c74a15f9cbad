/*
 * Argument-free work a caller hands over to run on the UI thread.
 */
package com.brirelio.publicInterface;

/**
 * 在UI线程中执行的回调
 */
public interface RunUICallback {

    void uiCallBack();
}
