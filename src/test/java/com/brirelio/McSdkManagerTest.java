/*
 * Robolectric tests checking that the manifest's application class is the one started, and that
 * getStr returns the text after a key between two markers, or an empty string when the key or the
 * closing marker is absent.
 */
package com.brirelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class McSdkManagerTest {

    @Test
    public void startsAsTheManifestsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof McSdkApplication);
    }

    @Test
    public void getStrTakesTheTextBetweenTheTagsAfterTheKey() {
        McSdkManager m = McSdkManager.getInstance();
        String text = "A<string>a</string>COMPANY_RUL<string>https://x/p.html</string>";
        assertEquals("https://x/p.html", m.getStr(text, "COMPANY_RUL", "<string>", "</string>"));
        assertEquals("", m.getStr(text, "OTHER", "<string>", "</string>"));
        // The opening marker exists here but no closing one, so this lookup fails.
        assertEquals("", m.getStr("COMPANY_RUL<string>https://x", "COMPANY_RUL", "<string>", "</string>"));
    }
}
