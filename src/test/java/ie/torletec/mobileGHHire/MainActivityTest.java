/*
 * Checks under Robolectric that each of four MainActivity classes builds a WebView with id 100,
 * loads the start page URL and has its WebViewClient serve the bundled index.html for that URL.
 */
package ie.torletec.mobileGHHire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void eachActivityStartsAndShowsTheStartPage() throws Exception
    {
        String url = "https://localhost/index.html";
        // Every call on this proxy returns the parsed URL, so getUrl yields the start page without
        // a real Android request object.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { WebResourceRequest.class }, (proxy, method, args) -> Uri.parse(url));
        // The path is relative, so the test must run from the module directory; expected bytes
        // come from the source tree.
        byte[] page = Files.readAllBytes(Paths.get("src/main/assets/www/index.html"));
        for (Class<? extends Activity> activity : List.of(MainActivity.class,
                ie.torletec.mobileGHEnergy.MainActivity.class,
                ie.torletec.MobileHire_GHHire.MainActivity.class,
                ie.torletec.MobileHire_GHENERGY.MainActivity.class))
        {
            // setup drives the activity through create, start and resume, so the WebView exists
            // before it is looked up.
            WebView view = Robolectric.buildActivity(activity).setup().get().findViewById(100);
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
            // Bytes are compared exactly, so any change the client makes to the page content fails
            // the test.
            assertArrayEquals(page, shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request).getData().readAllBytes());
        }
    }
}
