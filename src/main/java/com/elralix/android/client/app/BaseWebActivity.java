package com.elralix.android.client.app;

import app.core.BaseActivity;
import app.core.PrefsStore;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.lacak.live.R;

/**
 * Shows a page of the server in a WebView. The page can call back through the bridge object,
 * which it sees as "androidCallback"; once the page has loaded, the injected script runs in it.
 */
public abstract class BaseWebActivity extends BaseActivity {

  protected String baseUrl;
  protected Handler handler;
  protected WebView webView;

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
    baseUrl = new PrefsStore(this).getServerUrl();
    setContentView(getLayoutRes());
    setupToolbar();

    webView = (WebView) findViewById(R.id.contentWebView);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        String script = getInjectedScript();
        if (script != null) {
          view.loadUrl(script);
        }
      }
    });
    Object bridge = createBridge();
    if (bridge != null) {
      webView.addJavascriptInterface(bridge, "androidCallback");
    }
  }

  /**
   * Loads after the subclass's onCreate, so the start URL can use what it set there.
   */
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    webView.loadUrl(getStartUrl());
  }

  protected abstract int getLayoutRes();

  protected abstract String getStartUrl();

  protected Object createBridge() {
    return null;
  }

  protected String getInjectedScript() {
    return null;
  }
}
