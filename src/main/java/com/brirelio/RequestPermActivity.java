/*
 * Activity that asks at runtime for every permission the app's manifest declares and finishes as
 * soon as the answer arrives, whether granted or not, returning to whatever started it.
 */
package com.brirelio;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brirelio.channel.ChSdkManager;

/**
 * 从游戏中心进入游戏时申请权限，申请结束后回到游戏
 */
public class RequestPermActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChSdkManager.getInstance().requestActivityOncreate(this);
        try {
            String[] permissions = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A manifest with no uses-permission entries gives null, so the activity closes at
            // once.
            if (permissions == null) {
                finish();
                return;
            }
            requestPermissions(permissions, 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
