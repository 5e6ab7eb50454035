// Stand-in for robospice-okhttp's OkHttpSpiceService (robospice-okhttp is not served): a
// SpiceService that creates one OkHttp client and hands it to each OkHttpSpiceRequest it queues.
package com.octo.android.robospice.okhttp;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkHttpClient;

import java.util.Set;

public abstract class OkHttpSpiceService extends SpiceService {

    private OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        okHttpClient = createOkHttpClient();
    }

    public OkHttpClient createOkHttpClient() {
        return new OkHttpClient();
    }

    @Override
    public void addRequest(CachedSpiceRequest<?> request, Set<RequestListener<?>> listRequestListener) {
        if (request.getSpiceRequest() instanceof OkHttpSpiceRequest) {
            ((OkHttpSpiceRequest<?>) request.getSpiceRequest()).setOkHttpClient(okHttpClient);
        }
        super.addRequest(request, listRequestListener);
    }
}
