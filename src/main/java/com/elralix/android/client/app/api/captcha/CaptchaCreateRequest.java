/*
 * Builds the request for the "captcha/create" path, whose reply is read as a CaptchaCreateResponse
 * carrying an id.
 */
package com.elralix.android.client.app.api.captcha;

import com.elralix.android.client.app.api.ApiRequest;

public class CaptchaCreateRequest extends ApiRequest<CaptchaCreateResponse> {

    public final String dummy = "lala";


    public CaptchaCreateRequest() {
        super("captcha/create", CaptchaCreateResponse.class);
    }
}
