/*
 * Full-screen dialog that shows a web page for the privacy policy when texttype is 0, or the user
 * agreement for any other value. onCreate inflates a layout stored under assets, finds the back
 * button and the WebView by tag, loads the page and wires the back button to the listener.
 * refreshView reads a URL from config.txt through McSdkManager. For the privacy text it loads that
 * URL only if a blocking HEAD request judged it reachable, and otherwise loads a bundled asset
 * page. show reloads the page each time the dialog appears.
 */
package com.brirelio.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brirelio.McSdkManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonDialog extends Dialog {
    private ImageView agreebtn;
    private ImageView backbtn;
    public OnClickBottomListener onClickBottomListener;


    private int texttype = 0; // 文本类型 0表示隐私政策  1表示用户协议
    private Context actContext;


    private String message;
    private String title;
    private String positive;
    private int imageResId = -1;
    private boolean isSingle = false;

    private int screenWidth;
    private int screenHeight;


    private WebView webview;

    public CommonDialog(Context context, int texttype) {
        super(context);
        this.texttype = texttype;
        this.actContext = context;
        // The context must be an Activity, or these casts throw ClassCastException; the sizes are
        // read only once, here.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

    }

    /**
     * Result of isValid; it is written by the background thread and read by the caller's thread,
     * hence volatile.
     */
    volatile boolean isv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        lay = getAssetsLayout("res/layout/common_dialog_layout_sdk.xml");
        setContentView(lay);

        // The later false call overrides this, so touches outside never cancel the dialog.
        this.setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //如果不设置，就是 Dialog 的 wrap_content
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setCanceledOnTouchOutside(false);
        // initView must come first, because refreshView needs webview and initEvent needs backbtn.
        initView();
        refreshView();
        initEvent();
    }

    View lay;

    /**
     * Inflates a compiled XML layout stored in the APK's assets folder, adding the assets/ prefix
     * to the name. Any exception is printed and null is returned.
     */
    public View getAssetsLayout(String filename) {
        AssetManager am = actContext.getResources().getAssets();
        XmlResourceParser parser = null;
        try {
            parser = am.openXmlResourceParser("assets/" + filename);

            LayoutInflater inflater = (LayoutInflater) actContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return inflater.inflate(parser, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据指定的Tag获取view
     */
    public View getViewByTag(View viewGroup, Object tag) {

        // Searches the given view and its descendants for the first view whose tag equals tag, and
        // returns null if there is none.
        return viewGroup.findViewWithTag(tag);

    }

    /**
     * 根据类型获取资源id
     */
    public static int getResId(Context actContext, String name, String defType) {
        // Looks the name up in this app's own package; getIdentifier returns 0 when no such
        // resource exists.
        return actContext.getResources().getIdentifier(name, defType, actContext.getPackageName());

    }


    private void initEvent() {
        // The button only notifies the listener, so closing the dialog is left to onPositiveClick;
        // with no listener set, a tap does nothing.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

    }

    /**
     * Completion flag for the worker thread in isValid; volatile so that the polling loop sees the
     * write.
     */
    volatile boolean hasreturn = false;

    /**
     * Starts a HEAD request on a new thread and makes the calling thread poll every 20 ms until it
     * finishes. The link counts as invalid only when the response message equals Not Found or any
     * exception occurs, such as a malformed or null URL, a timeout or a null message. Any other
     * status, even a server error, counts as valid. The connect and read timeouts are 2000 ms
     * each.
     */
    public boolean isValid(final String strLink) {
        // Both flags are reset before the thread starts, so a result left by an earlier call is
        // not returned.
        isv = true;
        hasreturn = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(strLink);
                    HttpURLConnection connt = (HttpURLConnection) url.openConnection();
                    connt.setRequestMethod("HEAD");
                    connt.setConnectTimeout(2000);
                    connt.setReadTimeout(2000);
                    String responseMsg = connt.getResponseMessage();

                    if (responseMsg.compareTo("Not Found") == 0) {
                        isv = false;
                    }
                    connt.disconnect();
                    hasreturn = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isv = false;
                    hasreturn = true;
                }
            }
        }).start();
        // 等待后台线程返回检测结果
        while (!hasreturn) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return isv;
    }

    private void refreshView() {
        String config = McSdkManager.getInstance().getAssetFile(actContext, "config.txt");

        // privacyUrl is whatever getStr returns for key COMPANY_RUL and these delimiters; a null
        // or malformed result makes isValid return false.
        String privacyUrl = McSdkManager.getInstance().getStr(config, "COMPANY_RUL", "<string>", "</string>");

        // The check runs for both text types, although only texttype 0 uses its result.
        boolean isValid = isValid(privacyUrl);

        // Example: texttype 0 with an unreachable URL loads the bundled test.html, and texttype 1
        // always loads the bundled agreement page.
        if (texttype == 0) {
            if (isValid) {
                webview.loadUrl(privacyUrl);
            } else {
                webview.loadUrl("file:///android_asset/test.html");

            }

        } else {
            webview.loadUrl("file:///android_asset/useragreement20210224.html");
        }
        webview.getSettings().setJavaScriptEnabled(true);
        System.out.println("isValid:" + isValid);
        System.out.println(privacyUrl);
        // Loading the link in this same WebView and returning true keeps navigation inside the
        // dialog instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void show() {
        // refreshView runs after every show, repeating the HEAD check and the reload; on the first
        // show, super.show() has already run onCreate, which loaded the page once.
        super.show();
        refreshView();
    }

    private void initView() {

        // The inflated layout must contain views tagged back and webview, because later steps call
        // methods on both.
        backbtn = (ImageView) getViewByTag(lay, "back");
        webview = (WebView) getViewByTag(lay, "webview");
        Bitmap backImage = getImageFromAssetsFile(actContext, "yszc_back.png");

        backbtn.setBackground(new BitmapDrawable(backImage));
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        public void onPositiveClick();

    }


    /**
     * Opens the file relative to the assets root, without the assets/ prefix that getAssetsLayout
     * adds, and returns null if the file cannot be read.
     */
    public Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;

    }

}
