/*
 * Shows the website from R.string.url_website in a WebView inside a pull-to-refresh layout, and
 * swaps in built-in HTML pages when the device is offline or a main page fails to load. Loads go
 * through loadUrl and the MyBrowser client. These share the fields pendingUrl (the last URL worth
 * retrying), wasOffline and isErrorPage with a connectivity broadcast receiver. The same fields
 * are used by the Retry and home buttons of the generated pages, which call back through the
 * JavaScript bridge named Android. onCreateView inflates the views, configures the WebView once,
 * starts the first load and then registers the receiver.
 */
package com.rennerel.mobile;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennerel.mobile.classes.MsgBox;

public class HomeFragment extends Fragment {
    private WebView browser;
    private SwipeRefreshLayout refreshBrowser;
    private View root;
    /**
     * Becomes 1 after the first finished real page has run the reload check in onPageFinished;
     * pull-to-refresh sets it back to 0.
     */
    private int count = 0;
    /**
     * Guards setUpWebView so one WebView is configured only once; onDestroyView resets it so a
     * newly inflated WebView is configured again.
     */
    private boolean isWebViewInitialized = false;
    private String pendingUrl; // URL to retry once back online
    private boolean wasOffline = false; // Track if we were offline
    private BroadcastReceiver networkReceiver;
    private String initialUrl;
    /**
     * Runs the 15-second spinner stop that each registerNetworkReceiver call posts; onDestroy
     * removes anything still queued.
     */
    private final Handler networkTimeoutHandler = new Handler();
    /**
     * True only after handleError has shown the offline page; onPageStarted and a successful load
     * clear it, and while it is set onPageFinished skips the reload check.
     */
    private boolean isErrorPage = false;
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the 1.5-second offline check posted by the latest onPageStarted, so onPageFinished can
     * cancel it.
     */
    private Runnable timeoutRunnable;
    private boolean pageLoaded = false;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        initialUrl = getString(R.string.url_website);
        initViews();
        registerNetworkReceiver();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // The default makes any arguments bundle trigger a load, even without a url key; this
            // comes on top of the initial load already started in setUpWebView.
            String url = getArguments().getString("url", initialUrl);
            browser.loadUrl(url);
        }
    }


    private void initViews() {
         try{
             refreshBrowser = root.findViewById(R.id.refreshBrowser);
             browser = root.findViewById(R.id.webview);

             //SwipeRefreshLayout
             refreshBrowser.setColorSchemeResources(
                     android.R.color.holo_blue_bright,
                     android.R.color.holo_green_light,
                     android.R.color.holo_orange_light,
                     android.R.color.holo_red_light
             );

             // Hides the spinner at once, then loadUrl shows it again. Resetting count lets
             // onPageFinished run its reload check again. If the current page is a generated one,
             // loadUrl falls back to pendingUrl or initialUrl.
             refreshBrowser.setOnRefreshListener(() -> {
                 refreshBrowser.setRefreshing(false);
                 count = 0;
                 String currentUrl = browser.getUrl();
                 loadUrl(currentUrl);
             });

             // Setup WebView
             if (!isWebViewInitialized) {
                 setUpWebView();
                 isWebViewInitialized = true;
             }

         }catch (Exception e){
             MsgBox.show(requireActivity(),e.getMessage());
         }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        // Enable cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled per WebView, so this has to be repeated for each new
        // WebView.
        cookieManager.setAcceptThirdPartyCookies(browser, true);
        // Writes the cookie store to persistent storage right away.
        cookieManager.flush();

        // WebView settings
        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The cache is used only as HTTP caching allows, so a refresh fetches fresh pages.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Hardware layer
        browser.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Scrollbars drawn inside the content, no overscroll effect
        browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        browser.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The whole user agent string is replaced, so the site sees only this value and not the
        // default WebView agent.
        webSettings.setUserAgentString("Rennerel/1.0 (Android)");

        // Set WebViewClient
        browser.setWebViewClient(new MyBrowser());
        // Exposes WebAppInterface to page scripts as window.Android; the buttons of both generated
        // pages call its two methods.
        browser.addJavascriptInterface(new WebAppInterface(), "Android");

        // Swipe from the left edge goes back
        browser.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private final Runnable clickAction = this::performClick;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        // The posted click fires after the tap timeout unless a move beyond touch
                        // slop, or the finger lifting, removes it first. Returning false leaves
                        // normal touch handling to the WebView.
                        v.postDelayed(clickAction, ViewConfiguration.getTapTimeout());
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - startX) > ViewConfiguration.getTouchSlop()) {
                            v.removeCallbacks(clickAction);
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.removeCallbacks(clickAction);
                        // A back swipe must start within 50 px of the left edge and end past 150
                        // px. For example, down at x=20 and up at x=300 goes back, while down at
                        // x=60 does nothing. The values are raw pixels, not scaled for density.
                        if (startX < 50 && event.getX() > 150 && browser.canGoBack()) {
                            browser.goBack();
                            return true;
                        }
                        return false;
                }
                return false;
            }

            private void performClick() {
                browser.performClick();
            }
        });

        // Load initial URL
        loadUrl(initialUrl);
    }

    private void registerNetworkReceiver() {
        // Drop the previously registered receiver before registering a new one
        if (networkReceiver != null) {
            try {
                requireActivity().unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                // Already unregistered
            }
        }
        // Each connectivity change either marks the fragment offline or, if it was offline and
        // pendingUrl is a real page, reloads that page.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isNetworkAvailable(context)) {
                    if (wasOffline) {
                        // Only reload if it's not an error page
                        if (!isErrorPage(pendingUrl)) {
                            refreshBrowser.setRefreshing(true);
                            // Waits one second and checks the network again before loading, so a
                            // connection that drops straight away loads nothing; the spinner is
                            // hidden either way.
                            browser.postDelayed(() -> {
                                if (isNetworkAvailable(context)) {
                                    browser.loadUrl(pendingUrl);
                                    pendingUrl = null;
                                    wasOffline = false;
                                    isErrorPage = false;
                                }
                                refreshBrowser.setRefreshing(false);
                            }, 1000);
                        }
                    }
                } else {
                    wasOffline = true;
                }
            }
        };
        // CONNECTIVITY_ACTION is broadcast on every change of connectivity, both gained and lost.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        requireActivity().registerReceiver(networkReceiver, filter);

        // Each registration posts its own 15-second stop, so the spinner can't stay up forever
        // when no page finishes loading.
        networkTimeoutHandler.postDelayed(() -> {
            if (refreshBrowser.isRefreshing()) {
              refreshBrowser.setRefreshing(false);
            }
        }, 15000);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Puts back the WebView history saved by onSaveInstanceState, so back navigation
            // survives recreation.
            browser.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        browser.saveState(outState);
    }

    /**
     * Does nothing once onDestroy has set browser to null. When online, it loads the given URL if
     * it is a real page, otherwise pendingUrl, otherwise initialUrl; only the first case stores
     * pendingUrl. When offline, nothing is loaded, pendingUrl gets the URL (or initialUrl for an
     * error URL) and the no-connection page is shown.
     */
    public void loadUrl(String url) {
        if (browser == null) return;

        refreshBrowser.setRefreshing(true);

        if (isNetworkAvailable(requireContext())) {
            // Only load the requested url if it's not an error page
            if (!isErrorPage(url)) {
                browser.loadUrl(url);
                pendingUrl = url; // Store valid URLs only
            } else if (!isErrorPage(pendingUrl)) {
                // Reload last valid page if current URL is error
                browser.loadUrl(pendingUrl);
            } else {
                // Load initial URL if all else fails
                browser.loadUrl(initialUrl);
            }
            wasOffline = false;
            isErrorPage = false;
        } else {
            wasOffline = true;
            // Preserve the last valid URL instead of storing error page
            pendingUrl = isErrorPage(url) ? initialUrl : url;
            showNoConnectionPage(browser);
        }
    }

    /**
     * Builds the error page with String.format: the description is inserted as-is through %s, and
     * each %% in the CSS produces a literal percent sign.
     */
    private void showSimpleErrorPage(WebView view, String error) {
        String html = String.format(
                "<html><head><meta name='viewport' content='width=device-width, initial-scale=1'>" +
                        "<style>html,body{height:100%%;margin:0;padding:0;}button{font-size:15px!important;padding:5px;border:1px solid #4285F4;border-radius:10px;margin:5px;}" +
                        "body{display:flex;flex-direction:column;justify-content:center;align-items:center;background:#f5f5f5;text-align:center;padding:5px;font-family:sans-serif;font-size:20px}</style></head>" +
                        "<body><h2 style='color:#333;'>Error Loading Page</h2>" +
                        "<p style='color:#666;margin-bottom:30px;'>%s</p>" +
                        "<button onclick='Android.reloadPendingUrl()' style='background:#4285F4;color:white;border:none;border-radius:4px;margin:5px;'>Retry</button>" +
                        "<button onclick='Android.loadInitialUrl()' style='background:#f5f5f5;color:#4285F4;border:1px solid #4285F4;border-radius:4px;margin:5px;'>Go to Home Page</button>" +
                        "</body></html>", error);

        view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void injectNativeStyles() {
        // Appends a new style element to the head each time it runs; onPageFinished calls it for
        // every page, generated pages included.
        browser.evaluateJavascript(
                "(function() {" +
                        "var style = document.createElement('style');" +
                        "style.type = 'text/css';" +
                        "style.innerHTML = 'body { -webkit-tap-highlight-color: transparent; } " +
                        "* { scroll-behavior: smooth !important; } " +
                        "html { background-color: #f5f5f5; }';" +
                        "document.head.appendChild(style);" +
                        "})();",
                null
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        if (browser != null) {
            // Showing the no-connection page here also stores the current real page as pendingUrl,
            // so Retry can return to it.
            if (!isNetworkAvailable(requireContext())) {
                showNoConnectionPage(browser);
            }
            browser.onResume();
            browser.setVisibility(View.VISIBLE);
            // pauseTimers and resumeTimers affect every WebView in the process, not only this one.
            browser.resumeTimers(); // Resume JavaScript timers
            // Re-registering unregisters the previous receiver first, so at most one receiver from
            // this fragment is active.
            registerNetworkReceiver(); // Ensure we're monitoring network
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (browser != null) {
            browser.onPause();
            browser.setVisibility(View.INVISIBLE);
            browser.pauseTimers(); // Pause JavaScript timers
        }
    }

    /**
     * The next onCreateView inflates a new WebView, which is set up and loaded again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        browser.destroy();
        // Lets the next onCreateView run setUpWebView on its new WebView.
        isWebViewInitialized = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (browser != null) {
            browser.stopLoading();
            browser.setWebViewClient(null);
            browser.destroy();
            // With browser set to null, loadUrl, onResume and onPause do nothing afterwards.
            browser = null;
        }
        if (networkReceiver != null) {
            try {
                requireActivity().unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                // Already unregistered
            }
        }
        // Drops any 15-second spinner stops still waiting to run.
        networkTimeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Counts the device as online only when an active network reports itself connected, and a
     * missing ConnectivityManager counts as offline; this does not check whether the site itself
     * can be reached.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    // Methods called from the error pages' buttons
    private class WebAppInterface {
        @JavascriptInterface
        public void reloadPendingUrl() {
            // If pendingUrl is null or a generated-page URL, nothing happens. After a successful
            // retry pendingUrl is null, so another tap does nothing until a URL is stored again.
            // When offline, the page simply stays.
            if (!isErrorPage(pendingUrl)) {
                requireActivity().runOnUiThread(() -> {
                    if (isNetworkAvailable(requireContext())) {
                        browser.loadUrl(pendingUrl);
                        pendingUrl = null;
                        wasOffline = false;
                        isErrorPage = false;
                    }
                });
            }
        }

        @JavascriptInterface
        public void loadInitialUrl() {
            requireActivity().runOnUiThread(() -> {
                // Clearing pendingUrl first means loadUrl, if offline, stores initialUrl instead
                // of the old target.
                pendingUrl = null; // Clear invalid URL
                loadUrl(initialUrl);
            });
        }
    }

    private boolean isErrorPage(String url) {
        return url == null || url.isEmpty() ||
                url.startsWith("data:text/html") ||
                url.equals("about:blank") ||
                url.startsWith("about:error") ||
                url.startsWith("chrome-error://") ||
                url.contains("error=true");
    }

    /**
     * Routes navigation, page start and finish, history updates and load errors into the shared
     * offline and retry state of the fragment.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // First check network availability
            if (!isNetworkAvailable(requireContext()) || isErrorPage(url)) {
                // showNoConnectionPage stores the current page as pendingUrl, and the next line
                // then replaces it with the blocked target, so Retry goes to the link that was
                // tapped.
                showNoConnectionPage(view);
                pendingUrl = url;
                Log.d("HomeFragment", "Step 1");
                return true; // Prevent loading
            }

            Log.d("HomeFragment", "Step 2");

            // Returning false lets the WebView load the URL itself.
            return false; // Allow loading
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isErrorPage = false;
            pageLoaded = false;

            // Show the no connection page if still offline after the timeout
            timeoutRunnable = () -> {
                if (!pageLoaded && !isNetworkAvailable(view.getContext())) {
                    showNoConnectionPage(view);
                }
            };
            timeoutHandler.postDelayed(timeoutRunnable, 1500); // 1.5 second timeout
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectNativeStyles();
            refreshBrowser.setRefreshing(false);

            // Only handle count if we're not on an error page
            if (!isErrorPage && count == 0) {
                view.evaluateJavascript(
                        "if(window.performance && performance.navigation.type === 1) { window.location.href = window.location.href; }",
                        null
                );
                count++;
            }

            // Clear the timeout since the page finished loading
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // Only handle if we detect we're offline
            if (!isNetworkAvailable(requireContext())) {
                // History updates from reloads and from the generated pages themselves are let
                // through even when offline.
                if (!isReload && !isErrorPage(url)) {
                    showNoConnectionPage(view);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of images, scripts and other subresources are ignored; only a failing main
            // page leads to an error page. This request-based overload exists from API 23.
            if (request.isForMainFrame() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                handleError(view, error.getDescription().toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older overload reports only an error description, which is passed on unchanged.
            handleError(view, description);
        }

        /**
         * When online, the failure is shown with its description. When offline, the current real
         * page is kept for Retry, isErrorPage is set so onPageFinished skips the reload check, and
         * the no-connection page is shown.
         */
        private void handleError(WebView view, String description) {
            if (isNetworkAvailable(view.getContext())) {
                showSimpleErrorPage(view, description);
            } else {
                wasOffline = true;
                // Only store pending URL if it's not an error page
                String currentUrl = view.getUrl();
                if (!isErrorPage(currentUrl)) {
                    pendingUrl = currentUrl;
                }
                isErrorPage = true;
                showNoConnectionPage(view);
            }
        }
    }

    /**
     * Keeps the current real page as pendingUrl and then loads a fixed offline page with no base
     * URL. Its Retry and Goto Dashboard buttons call reloadPendingUrl and loadInitialUrl through
     * the Android bridge.
     */
    private void showNoConnectionPage(WebView view) {
        // Check if current URL is already an error page
        String currentUrl = view.getUrl();
        if (!isErrorPage(currentUrl)) {
            pendingUrl = currentUrl;
        }

        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>html,body{height:100%;margin:0;padding:0;}button{font-size:15px!important;padding:5px;border:1px " +
                "solid #4285F4;border-radius:10px;margin:5px;}body{display:flex;flex-direction:column;justify-content:center;" +
                "align-items:center;background:#f5f5f5;text-align:center;padding:5px;font-family:sans-serif;font-size:20px}" +
                "</style></head><body><h2 style='color:#333;'>No Internet Connection</h2>" +
                "<p style='color:#666;margin-bottom:30px;'>Please check your connection and try again.</p>" +
                "<button onclick='Android.reloadPendingUrl()' style='background:#4285F4;color:white;border:none;" +
                "padding:30px;'>Retry</button>" +
                "<button onclick='Android.loadInitialUrl()' style='background:#f5f5f5;color:#4285F4;'>Goto Dashboard" +
                "</button></body></html>";


        view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }


}
