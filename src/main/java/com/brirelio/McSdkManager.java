/*
 * Lazily created singleton of stateless helpers: it passes application start-up on to the channel
 * manager, tells Chinese from other device languages, reads an asset file as UTF-8 text and
 * extracts the text between two markers that follow a key.
 */
package com.brirelio;

import android.app.Application;
import android.content.Context;

import com.brirelio.channel.ChSdkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class McSdkManager {

    public static McSdkManager instance;

    public static McSdkManager getInstance() {
        if (instance == null) {
            instance = new McSdkManager();
        }
        return instance;
    }

    public void appInit(Application application) {
        ChSdkManager.getInstance().appInit(application);
    }

    /**
     * 语言类型 1表示中文  2表示其他
     */
    public int getLanguageType() {
        // getLanguage gives only the language part, so zh_CN and zh_TW both count as Chinese.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            return 1;
        }
        return 2;
    }

    /**
     * 读取assets中的文本文件
     */
    public String getAssetFile(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // All bytes are gathered before decoding, so a multi-byte character split across two
            // 1024-byte reads still decodes correctly; an IOException, such as a missing asset,
            // yields an empty string.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 取key之后begin与end之间的文本
     */
    public String getStr(String text, String key, String begin, String end) {
        // Only the first occurrence of key counts, and begin is searched after it; e.g. text
        // "k=<b>v</b>", key "k", begin "<b>", end "</b>" gives beginIndex 2+3=5, endIndex 6,
        // result "v".
        int keyIndex = text.indexOf(key);
        if (keyIndex == -1) {
            return "";
        }
        int beginIndex = text.indexOf(begin, keyIndex + key.length());
        if (beginIndex == -1) {
            return "";
        }
        beginIndex += begin.length();
        int endIndex = text.indexOf(end, beginIndex);
        if (endIndex == -1) {
            return "";
        }
        return text.substring(beginIndex, endIndex);
    }
}
