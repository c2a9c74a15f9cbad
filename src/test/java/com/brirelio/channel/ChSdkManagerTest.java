/*
 * Robolectric tests of the simulated channel manager, driven by clicking buttons in the alert
 * dialogs it opens. Both listeners append to calls, so each test checks which outcomes fired, with
 * which id and in what order: payment results, an order kept in preferences across a simulated
 * crash and restart, queries, the exit prompt in Chinese and English, the more action, the
 * game-center award with its permission activity, and login.
 */
package com.brirelio.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.brirelio.McUIManager;
import com.brirelio.RequestPermActivity;
import com.brirelio.publicInterface.ExitListener;
import com.brirelio.publicInterface.PayListener;
import com.brirelio.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChSdkManagerTest {

    private Activity activity;
    private ChSdkManager sdk;
    /**
     * Shared by both listeners; entries read like "success 7" or "cancel".
     */
    private final List<String> calls = new ArrayList<>();

    private final PayListener payListener = new PayListener() {
        @Override
        public void onSuccess(int id) {
            calls.add("success " + id);
        }

        @Override
        public void onCancel(int id) {
            calls.add("cancel " + id);
        }

        @Override
        public void onFalse(int id) {
            calls.add("false " + id);
        }
    };

    private final ExitListener exitListener = new ExitListener() {
        @Override
        public void onExit() {
            calls.add("exit");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Before
    public void setUp() {
        startGame();
    }

    /**
     * Called again inside a test to imitate a new launch: preferences written earlier in the same
     * test are still there.
     */
    private void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        McUIManager.getInstance().init(activity);
        sdk = ChSdkManager.getInstance();
        sdk.activityInit(activity);
    }

    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the click runs anything the button posted to the main looper, such as the next
     * dialog or a listener call, before the test asserts.
     */
    private void click(int which) {
        latest().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payShowsTheItemAndReportsEachResultWithItsId() {
        sdk.mcpay(7, 6.0f, "钻石", payListener);
        ShadowAlertDialog shadow = shadowOf(latest());
        // The first dialog shows the item name as title and the id and price as message.
        assertEquals("钻石", shadow.getTitle());
        assertEquals("id:7,价格：6.0元", shadow.getMessage());
        // POSITIVE on the first dialog opens the simulated payment dialog, whose POSITIVE reports
        // success.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("模拟支付", shadowOf(latest()).getTitle());
        click(DialogInterface.BUTTON_POSITIVE);

        // Two more payments pass the first dialog the same way; NEUTRAL then reports cancel and
        // NEGATIVE reports failure, each with id 7.
        sdk.mcpay(7, 6.0f, "钻石", payListener);
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_NEUTRAL);
        sdk.mcpay(7, 6.0f, "钻石", payListener);
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("success 7", "cancel 7", "false 7"), calls);
    }

    @Test
    public void crashKeepsTheOrderForTheNextStartsQueryOnce() {
        sdk.mcpay(9, 1.0f, "金币", payListener);
        // NEGATIVE on the first dialog and POSITIVE on the second store id 9 under LDID and a true
        // flag under LDIDB, announce a crash by toast and report nothing yet.
        click(DialogInterface.BUTTON_NEGATIVE);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(9, SPUtil.getValue(activity, "LDID", 0));
        assertEquals(true, SPUtil.getValue(activity, "LDIDB", false));
        assertEquals("3秒后游戏即将崩溃退出，请再次进入游戏，看看道具是否到账", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());

        // After the simulated restart the first query reports the stored order and the second
        // reports nothing, giving one success in total.
        startGame();
        sdk.doQuery(payListener);
        sdk.doQuery(payListener);
        assertEquals(Arrays.asList("success 9"), calls);
    }

    @Test
    public void queryTimeoutDeliversTheOrderAtOnce() {
        // A query made before any payment reports nothing; choosing NEGATIVE in both dialogs of
        // the later payment then reports success 5 at once, without a restart.
        sdk.doQuery(payListener);
        sdk.mcpay(5, 1.0f, "金币", payListener);
        click(DialogInterface.BUTTON_NEGATIVE);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("success 5"), calls);
    }

    @Test
    @Config(qualifiers = "zh")
    public void exitInChinese() {
        sdk.exit(exitListener);
        assertEquals("模拟退出", shadowOf(latest()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        sdk.exit(exitListener);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("exit", "cancel"), calls);
        // In Chinese neither button ends the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitInEnglishEndsTheGameOnOk() {
        sdk.exit(exitListener);
        assertEquals("Quit the game?", shadowOf(latest()).getMessage());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("cancel"), calls);
        assertFalse(activity.isFinishing());

        sdk.exit(exitListener);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("cancel", "exit"), calls);
        // ShadowProcess records the killProcess call instead of ending the test process; OK also
        // finishes the activity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreOpensThePage() {
        sdk.more();
        // more starts a view intent for a web page from the game's activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.baidu.com", intent.getDataString());
    }

    @Test
    public void gameCenterAwardsAndAsksThePermissions() {
        sdk.enterGameCenter(activity);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sdk.isGetAward());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermActivity.class.getName(), intent.getComponent().getClassName());

        RequestPermActivity perm = Robolectric.buildActivity(RequestPermActivity.class, intent).setup().get();
        // The test manifest declares only the internet permission, which is exactly what the
        // activity asks for; it stays open until the result arrives.
        String[] asked = shadowOf(perm).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList("android.permission.INTERNET"), Arrays.asList(asked));
        assertFalse(perm.isFinishing());
        perm.onRequestPermissionsResult(1, asked, new int[]{0});
        assertTrue(perm.isFinishing());

        // a game whose manifest asks for no permission goes straight back
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = null;
        assertTrue(Robolectric.buildActivity(RequestPermActivity.class, intent).setup().get().isFinishing());

        sdk.enterGameCenter(activity);
        // Declining leaves no award.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sdk.isGetAward());
    }

    @Test
    public void loginCallsTheCallback() {
        sdk.login(activity, new LoginCallback() {
            @Override
            public void doCallBack() {
                calls.add("login");
            }
        });
        // No looper idling is needed: the callback has already run when login returns.
        assertEquals(Arrays.asList("login"), calls);
    }
}
