/*
 * Runs registration in a web page whose start URL is the registration path on baseUrl. Once Ext is
 * ready, the injected script routes the page's registration-done and cancel events to the
 * WebBridge methods, or shows an alert if androidCallback is undefined. done marks the tracker's
 * throttle tag and opens the hardware success screen, and cancel closes the activity.
 */
package com.elralix.android.client.app.register;

import shared.Throttle;

import android.webkit.JavascriptInterface;

import com.elralix.android.client.app.BaseWebActivity;

import io.lacak.live.R;

public class TrackerRegisterWebActivity extends BaseWebActivity {
	@Override
	protected Object createBridge() {
		return new WebBridge();
	}

	@Override
	protected String getStartUrl() {
		return baseUrl + "/pro/applications/registration";
	}

	@Override
	protected String getInjectedScript() {
		return "javascript:Ext.onReady(function(){" +
			"\"undefined\"==typeof androidCallback?alert(\"androidCallback\"):Ext.app.EventBus.control({regiserwizard:{registrationdone:function(tracker){androidCallback.done(tracker.id);},cancel:function(){androidCallback.cancel();}}},this)" +
			"});";
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_tracker_register_web;
	}

	private class WebBridge {
		@JavascriptInterface
		public void done(final int trackerId) {
			// JavascriptInterface methods are called on a WebView background thread, so the work
			// is posted through handler rather than run there.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Throttle.mark(AbstractAppRegisterPresenter.trackerRegisterTag(trackerId));
					// Web registrations always report type "hardware".
					TrackerRegisterSuccessActivity.start(TrackerRegisterWebActivity.this, "hardware");
				}
			});
		}

		@JavascriptInterface
		public void cancel() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}
}
