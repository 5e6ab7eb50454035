package com.elralix.android.client.app.api;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.core.PrefsStore;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.SpiceServiceAdapter;
import com.octo.android.robospice.request.listener.SpiceServiceListener.RequestProcessingContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import standin.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app's request engine in a test: starts the stand-in server on
 * 127.0.0.1, points the api_url setting at it and binds ApiSpiceService for SpiceManager.
 */
public final class SpiceHost {

    public final TrackingServer server;
    public final SpiceManager spiceManager = new SpiceManager(ApiSpiceService.class);
    private final Set<CachedSpiceRequest<?>> inFlight = Collections.newSetFromMap(new IdentityHashMap<>());

    public SpiceHost() throws IOException {
        server = TrackingServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        new PrefsStore(app).setApiUrl(server.url());
        ApiSpiceService service = Robolectric.setupService(ApiSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ApiSpiceService.class), service.onBind(new Intent()));
        service.addSpiceServiceListener(new InFlight());
        spiceManager.start(app);
    }

    /** Whether the app has requests that the engine took and hasn't answered yet. */
    public boolean busy() {
        return !inFlight.isEmpty();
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

    /** Keeps the requests that the engine has taken until robospice has processed them (answered, failed or cancelled). */
    private final class InFlight extends SpiceServiceAdapter {
        @Override
        public void onRequestAdded(CachedSpiceRequest<?> request, RequestProcessingContext context) {
            inFlight.add(request);
        }

        @Override
        public void onRequestProcessed(CachedSpiceRequest<?> request, RequestProcessingContext context) {
            inFlight.remove(request);
        }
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
