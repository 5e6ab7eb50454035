/*
 * Request sent to the user/password/restore path with the account email, a captcha id and the
 * captcha answer, plus an optional dealer id.
 */
package com.elralix.android.client.app.api.user.password;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.elralix.android.client.app.api.ApiRequest;

public class UserPasswordRestoreRequest extends ApiRequest<RestoreSuccessResponse> {

    public final String email;
    public final String captchaId;
    public final String captchaText;

    /**
     * The annotation leaves dealerId out of the serialized JSON when it is null, so callers can
     * pass null to omit it.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL) public final Integer dealerId;

    public UserPasswordRestoreRequest(String email, String captchaId, String captchaText,
                                      Integer dealerId) {
        super("user/password/restore", RestoreSuccessResponse.class);
        this.email = email;
        this.captchaId = captchaId;
        this.captchaText = captchaText;
        this.dealerId = dealerId;
    }
}
