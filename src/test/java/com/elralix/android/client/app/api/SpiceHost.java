package com.elralix.android.client.app.api;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.core.PrefsStore;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app's request engine in a test: starts the stand-in server on
 * 127.0.0.1, points the api_url setting at it and binds ApiSpiceService for SpiceManager.
 */
public final class SpiceHost {

    public final TrackingServer server;
    public final SpiceManager spiceManager = new SpiceManager(ApiSpiceService.class);

    public SpiceHost() throws IOException {
        server = TrackingServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        new PrefsStore(app).setApiUrl(server.url());
        ApiSpiceService service = Robolectric.setupService(ApiSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ApiSpiceService.class), service.onBind(new Intent()));
        spiceManager.start(app);
    }

    /**
     * Sends the request and runs the main looper until its listener is called.
     */
    public <T> Outcome<T> execute(SpiceRequest<T> request) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        spiceManager.execute(request, outcome);
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome;
    }

    public void stop() {
        spiceManager.shouldStop();
        server.stop();
    }

    public static final class Outcome<T> implements RequestListener<T> {
        public boolean done;
        public T result;
        public SpiceException failure;

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            failure = spiceException;
            done = true;
        }

        @Override
        public void onRequestSuccess(T result) {
            this.result = result;
            done = true;
        }
    }
}
