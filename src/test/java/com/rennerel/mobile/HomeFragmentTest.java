/*
 * Exercises the Home screen's WebView under Robolectric with no real network: each test starts
 * MainActivity, takes the fragment in the content container and its WebView, then drives the
 * WebViewClient, the script bridge, connectivity broadcasts and touches directly. Shown pages are
 * read from the shadow's last loadDataWithBaseURL call and navigation from its last loaded URL, so
 * the tests see what the fragment asked the WebView to do rather than a rendered page. setOnline
 * is public so other tests can switch connectivity the same way.
 */
package com.rennerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

/** The web page on Home, offline and error pages, refresh and the swipe back. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String ORDERS = "http://localhost:8080/orders";
    private static final String PROFILE = "http://localhost:8080/profile";

    private MainActivity activity;
    private HomeFragment home;
    private WebView webView;

    /**
     * Runs before each test, so every test gets its own activity, fragment and WebView.
     */
    @Before
    public void startHome() {
        activity = MainActivityTest.start();
        home = (HomeFragment) MainActivityTest.shown(activity);
        webView = activity.findViewById(R.id.webview);
    }

    /**
     * Offline means no active network; online clears leftover networks, then installs one
     * connected Wi-Fi network both as the active one and under its type, so either kind of lookup
     * agrees.
     */
    public static void setOnline(Context context, boolean online) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(online ? wifi : null);
        if (online) {
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        }
    }

    private String shownPage() {
        // The last data load is null until a page has been loaded as data, so this throws if
        // called before one is expected.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Calls a no-argument method on the object registered under the name "Android", as page script
     * would, then idles the main looper so any work it posts back has run before the test asserts.
     */
    private void callAndroid(String method) throws Exception {
        Object android = shadowOf(webView).getJavascriptInterface("Android");
        Method call = android.getClass().getMethod(method);
        // Lets the call go through even if the bridge class itself is not public.
        call.setAccessible(true);
        call.invoke(android);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeLoadsTheSiteWithTheAppsSettings() {
        assertEquals(activity.getString(R.string.url_website), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals("Rennerel/1.0 (Android)", webView.getSettings().getUserAgentString());
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());

        // A link followed online loads in the WebView, with no dialog.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(PROFILE, true)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aViewMadeAgainFromTheBackStackIsSetUpAndLoaded() {
        // Replacing Home with Settings on the back stack removes Home's view; popping rebuilds it,
        // so the checks expect a different WebView, the old one destroyed, and the new one given a
        // client and the site URL again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frag_container, new SettingsFragment()).addToBackStack(null).commit();
        // The commit is asynchronous; idling runs it so popBackStackImmediate has an entry to pop.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().popBackStackImmediate();
        WebView again = activity.findViewById(R.id.webview);
        assertNotSame(webView, again);
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNotNull(shadowOf(again).getWebViewClient());
        assertEquals(activity.getString(R.string.url_website), shadowOf(again).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheNoConnectionPageWhoseRetryWaitsForTheNetwork() throws Exception {
        // ORDERS is loaded while still online, so it stays the last loaded URL while the offline
        // steps load nothing.
        home.loadUrl(ORDERS);
        setOnline(activity, false);
        // Offline, the site URL is expected to bring up the offline page as data instead of a real
        // load.
        home.loadUrl(activity.getString(R.string.url_website));
        assertTrue(shownPage().contains("No Internet Connection"));
        assertTrue(shownPage().contains("Android.reloadPendingUrl()"));
        assertTrue(shownPage().contains("Goto Dashboard"));
        // The offline page's own history entry does not load it again.
        Object offlinePage = shadowOf(webView).getLastLoadDataWithBaseURL();
        // An about:blank history entry must not reload the offline page: the same recorded load
        // object shows no new data load happened.
        shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, "about:blank", false);
        assertSame(offlinePage, shadowOf(webView).getLastLoadDataWithBaseURL());

        // A link followed offline is kept for Retry, which loads it only once back online.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(PROFILE, true)));
        assertNull(ShadowDialog.getLatestDialog());
        callAndroid("reloadPendingUrl");
        // Still ORDERS, so Retry while offline loaded nothing.
        assertEquals(ORDERS, shadowOf(webView).getLastLoadedUrl());

        setOnline(activity, true);
        callAndroid("reloadPendingUrl");
        // Back online, Retry loads the link kept while offline.
        assertEquals(PROFILE, shadowOf(webView).getLastLoadedUrl());
        webView.loadUrl(ORDERS);
        callAndroid("reloadPendingUrl");
        // A second Retry after a direct load leaves ORDERS last, so the kept link was loaded only
        // once.
        assertEquals(ORDERS, shadowOf(webView).getLastLoadedUrl());
        callAndroid("loadInitialUrl");
        assertEquals(activity.getString(R.string.url_website), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backOnlineReloadsThePendingPage() {
        home.loadUrl(ORDERS);
        setOnline(activity, false);
        // The connectivity broadcast with no active network, followed by a link, is expected to
        // keep that link rather than load it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(PROFILE, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ORDERS, shadowOf(webView).getLastLoadedUrl());

        setOnline(activity, true);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idleFor moves the main looper's clock on by one second, so work posted with a delay of
        // up to that long also runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PROFILE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void mainFrameErrorsShowTheErrorPageOnlineAndTheOfflinePageOffline() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A failed sub-resource request must show no page, so no data load has happened yet.
        client.onReceivedError(webView, request(ORDERS, false), error("net::ERR_FAILED"));
        assertEquals(null, shadowOf(webView).getLastLoadDataWithBaseURL());

        // A main-frame failure while online shows the error page with the error's description in
        // it.
        client.onReceivedError(webView, request(ORDERS, true), error("net::ERR_CONNECTION_REFUSED"));
        assertTrue(shownPage().contains("Error Loading Page"));
        assertTrue(shownPage().contains("net::ERR_CONNECTION_REFUSED"));

        setOnline(activity, false);
        // The same kind of failure while offline shows the offline page instead.
        client.onReceivedError(webView, request(ORDERS, true), error("net::ERR_INTERNET_DISCONNECTED"));
        assertTrue(shownPage().contains("No Internet Connection"));
    }

    /**
     * Request stub: only the URL and the main-frame flag vary; the rest describe a plain GET with
     * no gesture or redirect.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Error stub with a fixed connect error code; the description is the text the error page is
     * expected to include.
     */
    private static WebResourceError error(String description) {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return description; }
        };
    }

    @Test
    public void pullToRefreshReloadsTheCurrentPage() throws Exception {
        // ORDERS goes through the fragment and PROFILE straight to the WebView, so a refresh that
        // reloads PROFILE uses the page last loaded into the WebView, not the fragment's last
        // request.
        home.loadUrl(ORDERS);
        webView.loadUrl(PROFILE);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshBrowser);
        // The refresh listener has no public getter, so reflection reads SwipeRefreshLayout's
        // private mListener field; a rename of that field inside the library breaks this test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(PROFILE, shadowOf(webView).getLastLoadedUrl());
        // onRefresh leaves the spinner showing.
        assertTrue(refresh.isRefreshing());
    }

    @Test
    public void aSwipeFromTheLeftEdgeGoesBack() {
        // With back history available, a drag starting at x=200 must not go back, while one
        // starting at x=10 goes back exactly once without finishing the activity.
        shadowOf(webView).setCanGoBack(true);
        MainActivityTest.drag(webView, 200, 400);
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        MainActivityTest.drag(webView, 10, 300);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
