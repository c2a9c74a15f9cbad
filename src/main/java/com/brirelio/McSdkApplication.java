/*
 * Application subclass that, after the base setup, passes itself to McSdkManager's appInit.
 */
package com.brirelio;

import com.brirelio.channel.ChBaseApplication;

public class McSdkApplication extends ChBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        McSdkManager.getInstance().appInit(this);
    }
}
