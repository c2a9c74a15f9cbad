/*
 * Payment outcomes, each handing back the id the payment started with.
 */
package com.brirelio.publicInterface;

/**
 * 支付结果回调
 */
public interface PayListener {

    void onSuccess(int id);

    void onCancel(int id);

    void onFalse(int id);
}
