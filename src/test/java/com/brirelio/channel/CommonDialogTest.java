/*
 * Robolectric tests of two dialogs. CommonDialog shows a page in a WebView chosen by its text
 * type, with a back button, and its isValid probes a URL; CommonDialog1 is a confirm dialog with
 * title, message, two buttons and a single-button mode. Views are looked up by tag inside the
 * dialog's content frame, and listener calls are recorded in order in calls.
 */
package com.brirelio.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the company's address is unreachable: https goes to a closed port of this machine
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
    }

    @After
    public void tearDown() {
        // Clearing the properties keeps the proxy from leaking into later tests in the same JVM.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private String shownPage(int texttype) {
        CommonDialog dialog = new CommonDialog(activity, texttype);
        dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                calls.add("back");
            }
        });
        dialog.show();
        View back = dialog.findViewById(android.R.id.content).findViewWithTag("back");
        // The back button's background must be a bitmap drawable holding a bitmap, so its image
        // was loaded.
        assertNotNull(((BitmapDrawable) back.getBackground()).getBitmap());
        back.performClick();
        WebView webview = (WebView) dialog.findViewById(android.R.id.content).findViewWithTag("webview");
        // The returned value is the last URL the WebView loaded, read after back was clicked.
        return shadowOf(webview).getLastLoadedUrl();
    }

    @Test
    public void privacyPolicyFallsBackToItsAssetAndUserAgreementShows() {
        // Type 0 ends on a bundled asset page because the https request fails; type 1 loads the
        // user-agreement asset; each back click is recorded.
        assertEquals("file:///android_asset/test.html", shownPage(0));
        assertEquals("file:///android_asset/useragreement20210224.html", shownPage(1));
        assertEquals(Arrays.asList("back", "back"), calls);
    }

    @Test
    public void isValidFalseOnlyForAnAddressNotFoundOrSilent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The handler answers 200 only for /privacy.html and 404 for every other path; -1
                // sends no body.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/privacy.html") ? 200 : 404, -1);
                exchange.close();
            }
        });
        server.start();
        final CommonDialog dialog = new CommonDialog(activity, 0);
        try {
            // These are plain http URLs, so the https proxy from setUp does not touch them.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertTrue(dialog.isValid(base + "/privacy.html"));
            assertFalse(dialog.isValid(base + "/missing.html"));
        } finally {
            server.stop(0);
        }
        // a server that never answers: the check gives up and the local page is shown
        final ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // Running isValid on a worker bounds the wait: if it has not returned false within 10
            // seconds, get throws and the test fails instead of hanging.
            assertFalse(worker.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return dialog.isValid("http://127.0.0.1:" + silent.getLocalPort() + "/privacy.html");
                }
            }).get(10, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts the worker if it is still blocked, and closing the socket
            // frees the port.
            worker.shutdownNow();
            silent.close();
        }
    }

    /**
     * Records each button's listener call, then shows the dialog.
     */
    private CommonDialog1 confirm(CommonDialog1 dialog) {
        dialog.setOnClickBottomListener(new CommonDialog1.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                calls.add("positive");
            }

            @Override
            public void onNegtiveClick() {
                calls.add("negtive");
            }
        });
        dialog.show();
        return dialog;
    }

    private View view(CommonDialog1 dialog, String tag) {
        return dialog.findViewById(android.R.id.content).findViewWithTag(tag);
    }

    @Test
    public void confirmDialogShowsItsTextsAndCallsEachButtonsListener() {
        CommonDialog1 dialog = confirm(new CommonDialog1(activity).setTitle("提示").setMessage("内容"));
        assertEquals("提示", ((TextView) view(dialog, "title_sdk")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "title_sdk").getVisibility());
        assertEquals("内容", ((TextView) view(dialog, "message_sdk")).getText().toString());
        // Without setPositive or setNegtive the buttons keep their default texts.
        assertEquals("确定", ((TextView) view(dialog, "positive_sdk")).getText().toString());
        assertEquals("不同意", ((TextView) view(dialog, "negtive_sdk")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "negtive_sdk").getVisibility());
        view(dialog, "positive_sdk").performClick();
        view(dialog, "negtive_sdk").performClick();
        assertEquals(Arrays.asList("positive", "negtive"), calls);
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // In portrait the message area is two thirds of the display height with integer division,
        // e.g. 900 gives 600.
        assertEquals(height * 2 / 3, view(dialog, "scrollTextView_sdk").getLayoutParams().height);
    }

    @Test
    public void confirmDialogWithoutTitleSetTextsAndSingleButton() {
        CommonDialog1 dialog = confirm(new CommonDialog1(activity).setMessage("内容")
                .setPositive("好").setNegtive("不要").setSingle(true));
        // Without setTitle the title view is hidden.
        assertEquals(View.GONE, view(dialog, "title_sdk").getVisibility());
        assertEquals("好", ((TextView) view(dialog, "positive_sdk")).getText().toString());
        assertEquals("不要", ((TextView) view(dialog, "negtive_sdk")).getText().toString());
        // setSingle(true) hides the negative button and the column line view, though the negative
        // text is still set.
        assertEquals(View.GONE, view(dialog, "negtive_sdk").getVisibility());
        assertEquals(View.GONE, view(dialog, "column_line_sdk").getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void confirmDialogMessageAreaIsHalfTheScreenInLandscape() {
        CommonDialog1 dialog = confirm(new CommonDialog1(activity).setMessage("内容"));
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // The width check confirms the land qualifier took effect before the half-height rule is
        // tested, e.g. height 900 gives 450.
        assertTrue(activity.getWindowManager().getDefaultDisplay().getWidth() > height);
        assertEquals(height / 2, view(dialog, "scrollTextView_sdk").getLayoutParams().height);
    }
}
