/*
 * Dialog whose content is the view it is given; show and dismiss keep McUIManager's
 * dialogLibaoShow flag matching whether this dialog is on screen.
 */
package com.brirelio.ui;

import android.app.Dialog;
import android.view.View;

import com.brirelio.McUIManager;

/**
 * 礼包弹窗，显示传入的view
 */
public class DialogLibaoView extends Dialog {

    public DialogLibaoView(View view) {
        super(view.getContext());
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        McUIManager.getInstance().dialogLibaoShow = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        McUIManager.getInstance().dialogLibaoShow = false;
    }
}
