/*
 * Contract a channel implementation provides: application and activity set-up, lifecycle calls
 * passed on from the game's activity, payment of an item by id and price, a query, more and exit,
 * with results coming back through PayListener and ExitListener.
 */
package com.brirelio.publicInterface;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 渠道sdk需要实现的接口
 */
public interface ChannelInterface {

    void appInit(Application context);

    void activityInit(Activity actcontext);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onNewIntentInvoked(Intent intent);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void mcpay(int id, float price, String goodItem, PayListener psif);

    void more();

    void exit(ExitListener egif);

    void doQuery(PayListener psif);
}
