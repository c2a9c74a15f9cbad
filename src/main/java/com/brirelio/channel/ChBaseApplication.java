package com.brirelio.channel;

import android.app.Application;

/**
 * <pre>
 *     desc  : 渠道sdk调用对应application的地方
 *     提示：请修改您游戏的Application 集成此方法，如果不能修改游戏的Application，请创建此app集成此app
 *      并且AndroidManifest.xml中添加 android:name="com.brirelio.channel.ChBaseApplication"
 * </pre>
 */
public class ChBaseApplication extends Application {

    /**
     * Kept as an override so that subclasses chain through super.onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
