/*
 * Argument-free callback that a login call runs when it is done.
 */
package com.brirelio.channel;

/**
 * 登录回调
 */
public interface LoginCallback {

    void doCallBack();
}
