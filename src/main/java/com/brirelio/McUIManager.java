/*
 * Shared UI helper kept as a lazily created singleton. init stores an Activity in a static field,
 * and runUiThead, toastShow and addViewButton all use that Activity. So init must run before any
 * of those three, as each casts or uses actContext directly. showDialogView and Closedialogview
 * work on the gift dialog held in dlv.
 */
package com.brirelio;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brirelio.publicInterface.RunUICallback;
import com.brirelio.ui.DialogLibaoView;

public class McUIManager {

    public static McUIManager instance;
    
    /**
     * Read by showDialogView but not changed in this class; while it is false, each call builds a
     * new dialog and replaces dlv.
     */
    public  boolean dialogLibaoShow = false;

    public static McUIManager getInstance() {
        if (instance == null) {
            instance = new McUIManager();
        }
        return instance;
    }

    public static Context actContext;

    public void init(Activity context) {
        actContext = context;
    }

    public void runUiThead(RunUICallback rucb) {

        ((Activity) actContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rucb.uiCallBack();
            }
        });
    }

    public void toastShow(String message) {
        Toast.makeText(actContext, message, Toast.LENGTH_LONG).show();
    }

    DialogLibaoView dlv;

    public void showDialogView(View typeView) {
        if (dialogLibaoShow == false) {
            dlv = new DialogLibaoView(typeView);
            dlv.show();
        }

    }

    /**
     * 关闭礼包弹窗
     */
    public void Closedialogview() {
        // Dismisses only the dialog from the latest showDialogView call, so that call must have
        // happened first, since dlv starts null.
        dlv.dismiss();
    }

    public void addViewButton(View view) {
        // The view keeps its own size, and addContentView places it over the Activity's existing
        // content rather than replacing it.
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((Activity) actContext).addContentView(view, vlp);
    }
}
