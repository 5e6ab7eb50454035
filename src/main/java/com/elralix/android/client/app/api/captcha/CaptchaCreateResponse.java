/*
 * Reply to captcha creation, holding only the returned id string.
 */
package com.elralix.android.client.app.api.captcha;

public class CaptchaCreateResponse {

	public String id;

}
