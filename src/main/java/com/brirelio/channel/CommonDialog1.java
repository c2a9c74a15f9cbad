/*
 * Full-screen, non-cancelable confirmation dialog with a title, a message, an optional image and
 * one or two buttons, built from a layout inflated out of assets. Callers configure it through
 * chainable setters, which only store values. refreshView copies those values into the views in
 * onCreate and again on every show, so settings changed before show appear. Button taps go to
 * OnClickBottomListener, and the dialog does not dismiss itself. The Context passed in must be an
 * Activity.
 */
package com.brirelio.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonDialog1 extends Dialog {
    private Button negtiveBn;
    private Button positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private ImageView imageIv;
    private View columnLineView;
    public OnClickBottomListener onClickBottomListener;

    private Context actContext;


    private String message;
    private String title;
    private String positive;
    private String negtive;
    private int imageResId = -1;
    private boolean isSingle = false;

    private int screenWidth;
    private int screenHeight;

    public CommonDialog1(Context context) {
        super(context);
        this.actContext = context;
        // The screen size is captured once here and later sizes the scroll area in initView, so a
        // rotation after construction does not change it.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating first is fine, because requestWindowFeature still runs before setContentView,
        // which it must.
        lay = getAssetsLayout("res/layout/common_dialog_layout_sdk1.xml");

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(lay);

        this.setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //如果不设置，就是 Dialog 的 wrap_content
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // This later call wins, so touches outside the dialog do not dismiss it.
        this.setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
        // Together with the call above, this means neither an outside touch nor the back key
        // closes the dialog, leaving that to the listener.
        setCancelable(false);
    }

    View lay;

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

        return viewGroup.findViewWithTag(tag);

    }

    /**
     * 根据类型获取资源id
     */
    public static int getResId(Context actContext, String name, String defType) {
        return actContext.getResources().getIdentifier(name, defType, actContext.getPackageName());

    }

    /**
     * Each button forwards to the listener if one is set; with none, taps do nothing.
     */
    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }

            }
        });
    }

    /**
     * Example: with an empty title, a message set, positive and negtive null and isSingle false,
     * the title is hidden, both buttons get their default labels and the divider shows.
     */
    private void refreshView() {
     /*
     * 如果用户自定了title和message
     */
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // An empty message leaves whatever the message view already shows, unlike an empty title,
        // which hides its view.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        /*
         * 如果设置按钮的文字
         */
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("不同意");
        }
        // -1 marks no image; any other value is passed to setImageResource as a resource id.
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        /*
         * 只显示一个按钮的时候隐藏取消按钮
         */
        if (isSingle) {
            // The negative button and the column line are hidden together, which leaves only the
            // positive button.
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // refreshView runs after every show, so setter calls made since the last showing take
        // effect.
        super.show();
        refreshView();
    }

    private void initView() {
        // The layout must contain views with these tags, because refreshView, initEvent and the
        // sizing below call methods on them.
        negtiveBn = (Button) getViewByTag(lay, "negtive_sdk");
        positiveBn = (Button) getViewByTag(lay, "positive_sdk");
        titleTv = (TextView) getViewByTag(lay, "title_sdk");
        messageTv = (TextView) getViewByTag(lay, "message_sdk");
        imageIv = (ImageView) getViewByTag(lay, "image_sdk");
        columnLineView = getViewByTag(lay, "column_line_sdk");
        FrameLayout scrollTextView = (FrameLayout) getViewByTag(lay, "scrollTextView_sdk");
        int width;
        int height;
        // Landscape gives the scroll area half the screen height and portrait gives two thirds,
        // with the width always filling the parent. Example: a height of 1080 in landscape gives
        // 540, and a height of 1920 in portrait gives 1280. Equal sides count as portrait.
        if (screenWidth > screenHeight) {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = screenHeight * 1 / 2;
        } else {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = screenHeight * 2 / 3;
        }

        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(width, height);

        vlp.gravity = Gravity.CENTER;
        scrollTextView.setLayoutParams(vlp);
    }

    public CommonDialog1 setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Like the other setters, this returns this for chaining and only stores the value, which
     * refreshView applies later.
     */
    public CommonDialog1 setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonDialog1 setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CommonDialog1 setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public CommonDialog1 setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public CommonDialog1 setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * Any value other than -1 makes refreshView show the image.
     */
    public CommonDialog1 setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * Each callback runs when its button is clicked, and the dialog stays open unless the
     * implementation dismisses it.
     */
    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        public void onPositiveClick();

        /**
         * 点击取消按钮事件
         */
        public void onNegtiveClick();
    }
}
