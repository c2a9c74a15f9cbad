/*
 * Implements ChannelInterface with simulated dialogs for payment, exit, game-center and
 * order-query flows, all shown on the Activity passed to activityInit. The lifecycle hooks other
 * than activityInit are empty. mcpay lets a tester pick success, cancel or failure, or leave an
 * order undelivered by storing its id through SPUtil. doQuery later feeds that stored id back
 * through doOrder to the query listener. activityInit must run before mcpay, more, exit,
 * enterGameCenter or doQuery, because each of them uses the stored context.
 */
package com.brirelio.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.brirelio.McSdkManager;
import com.brirelio.RequestPermActivity;
import com.brirelio.publicInterface.ChannelInterface;
import com.brirelio.publicInterface.ExitListener;
import com.brirelio.publicInterface.PayListener;
import com.brirelio.util.SPUtil;
import com.brirelio.util.SysApplication;

public class ChSdkManager implements ChannelInterface {

    static ChSdkManager instance;

    /**
     * Only stored and returned here; nothing in this class posts to it.
     */
    private Handler mainHandler;

    public Handler getMainHande() {
        return mainHandler;
    }

    public void setMainHande(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * Created on the first call and reused afterwards; the public constructor still allows
     * separate instances.
     */
    public static ChSdkManager getInstance() {
        if (instance == null) {
            instance = new ChSdkManager();
        }
        return instance;
    }

    /**
     * Set by activityInit and used by every dialog, by more and by the SPUtil calls, so it is null
     * until then.
     */
    Context context;

    /**
     * Set true when the game-center dialog is confirmed and false when it is cancelled; isGetAward
     * reports it.
     */
    boolean isaward = false;

    public ChSdkManager() {
    }

    @Override
    public void appInit(Application context) {

    }

    @Override
    public void activityInit(Activity actcontext) {
        context = actcontext;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
    }

    public void onResume(Activity context) {
    }

    @Override
    public void onPause() {
    }

    public void onPause(Activity context) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntentInvoked(Intent intent) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Shows a non-cancelable dialog titled goodItem with the id and price. Its positive button
     * opens a second dialog whose three buttons map to psif.onSuccess, onCancel and onFalse, each
     * with the same id. Its negative button opens the undelivered-order dialog instead, and on
     * that path psif is never called.
     */
    @Override
    public void mcpay(int id, float price, String goodItem, PayListener psif) {
        System.out.println("id:" + id);
        new AlertDialog.Builder(context).setTitle(goodItem).setMessage("id:" + id + ",价格：" + price + "元").setPositiveButton("模拟支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AlertDialog.Builder(context).setTitle("模拟支付").setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        psif.onSuccess(id);
                    }
                }).setNeutralButton("支付取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        psif.onCancel(id);
                    }
                }).setNegativeButton("支付失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        psif.onFalse(id);
                    }
                }).setCancelable(false).show();
            }
        }).setNegativeButton("模拟漏单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AlertDialog.Builder(context).setTitle("漏单").setPositiveButton("崩溃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both keys are written before the exit so that a doQuery on the next
                        // launch finds the order. Example: mcpay(5, ...) followed by this button
                        // stores LDID 5 and LDIDB true.
                        SPUtil.putValue(context, "LDID", id);
                        SPUtil.putValue(context, "LDIDB", true);
                        Toast.makeText(context, "3秒后游戏即将崩溃退出，请再次进入游戏，看看道具是否到账", Toast.LENGTH_LONG).show();
                        // This Handler binds to the Looper of the click thread, so the exit runs
                        // 3000 ms later on that thread, which gives the toast time to appear.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);

                            }
                        }, 3000);

                    }
                }).setNegativeButton("查询超时", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtil.putValue(context, "LDID", id);
                        SPUtil.putValue(context, "LDIDB", true);
                        // Delivers at once through doOrder, which reports to the listener last
                        // given to doQuery rather than to psif, so doQuery must have been called
                        // earlier.
                        doOrder();
                    }
                }).setCancelable(false).show();

            }
        }).setCancelable(false).show();
    }

    @Override
    public void more() {
        System.out.println("更多游戏");
        Uri uri = Uri.parse("https://www.baidu.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the page in whatever app handles ACTION_VIEW for it, started from the Activity
        // stored by activityInit.
        context.startActivity(intent);
    }

    @Override
    public void exit(ExitListener egif) {

        // Language type 1 only reports the choice to egif; any other value also calls
        // SysApplication's exit and finishes the Activity.
        if (McSdkManager.getInstance().getLanguageType() == 1) {
            new AlertDialog.Builder(context).setMessage("模拟退出").setPositiveButton("退出成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    egif.onExit();
                }
            }).setNegativeButton("取消退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    egif.onCancel();

                }
            }).setCancelable(false).show();
        } else {
            new AlertDialog.Builder(context).setMessage("Quit the game?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener hears onExit before SysApplication's exit and finish run.
                    egif.onExit();   
                    SysApplication.getInstance().exit();
                    ((Activity) context).finish();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    egif.onCancel();
                }
            }).setCancelable(false).show();
        }
    }

    public void requestActivityOncreate(Activity reqact) {

    }


    public boolean isGetAward() {
        return isaward;
    }

    /**
     * The dialog is built on the stored context, while the activity it opens is started from
     * actContext.
     */
    public void enterGameCenter(Activity actContext) {
        System.out.println("");
        new AlertDialog.Builder(context).setMessage("模拟vivo游戏中心打开").setPositiveButton("模拟游戏中心打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isaward = true;
                Intent in = new Intent(actContext.getApplicationContext(), RequestPermActivity.class);
                actContext.startActivity(in);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isaward = false;
            }
        }).setCancelable(false).show();


    }

    /**
     * Calls back at once on the calling thread; loginact is not used.
     */
    public void login(Activity loginact, LoginCallback lc) {
        lc.doCallBack();
    }

    /**
     * Listener kept by doQuery so that doOrder, which takes no argument, can report to it.
     */
    PayListener orderpsif;

    @Override
    public void doQuery(PayListener psif) {
        orderpsif = psif;
        doOrder();
    }

    /**
     * Example: after the crash path stored LDID 5, the first doOrder sees LDIDB true, clears it
     * and calls onSuccess(5), and a second call finds false and does nothing. Clearing the flag
     * first keeps one stored order from being delivered twice. The defaults false and 0 apply when
     * nothing was stored.
     */
    public void doOrder() {

        boolean ldb = (boolean) SPUtil.getValue(context, "LDIDB", false);
        if (ldb) {
            SPUtil.putValue(context, "LDIDB", false);//使用完之后设置为false
            int orderId = (int) SPUtil.getValue(context, "LDID", 0);
            orderpsif.onSuccess(orderId);
        }
    }

}
