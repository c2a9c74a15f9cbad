/*
 * Robolectric tests of McUIManager once it is pointed at a fresh activity: a toast carries the
 * given text, a callback handed over from another thread runs on the main looper, showDialogView
 * keeps at most one gift-pack dialog open until Closedialogview, and addViewButton puts a view
 * into the activity's content frame.
 */
package com.brirelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirelio.publicInterface.RunUICallback;
import com.brirelio.ui.DialogLibaoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class McUIManagerTest {

    private Activity activity;
    private McUIManager ui;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager comes from getInstance, so it is re-initialised with each test's new
        // activity before use.
        ui = McUIManager.getInstance();
        ui.init(activity);
    }

    @Test
    public void toastShowShowsTheMessage() {
        ui.toastShow("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runUiTheadRunsTheCallbackOnTheUiThread() throws InterruptedException {
        // A one-slot array lets the anonymous callback record its looper, since captured locals
        // must be final.
        final Looper[] ranOn = new Looper[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ui.runUiThead(new RunUICallback() {
                    @Override
                    public void uiCallBack() {
                        ranOn[0] = Looper.myLooper();
                    }
                });
            }
        });
        worker.start();
        // join ensures runUiThead has returned; idling the main looper then runs what it posted,
        // on the test thread that owns that looper.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), ranOn[0]);
    }

    @Test
    public void showDialogViewOpensOneGiftPackDialogUntilClosed() {
        View view = new TextView(activity);
        ui.showDialogView(view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLibaoView);
        assertTrue(dialog.isShowing());
        // The given view's root being the dialog's decor view shows it became the dialog's
        // content.
        assertSame(dialog.getWindow().getDecorView(), view.getRootView());

        ui.showDialogView(new TextView(activity));
        // While the first dialog shows, a second call opens nothing new.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        ui.Closedialogview();
        assertFalse(dialog.isShowing());
        // Once closed, the next call creates and shows a new dialog.
        ui.showDialogView(new TextView(activity));
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addViewButtonAddsTheViewToTheContent() {
        View view = new TextView(activity);
        ui.addViewButton(view);
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
    }
}
