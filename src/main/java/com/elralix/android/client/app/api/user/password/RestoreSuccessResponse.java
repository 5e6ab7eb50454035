/*
 * Empty reply type for the password restore request; it carries no fields.
 */
package com.elralix.android.client.app.api.user.password;

public class RestoreSuccessResponse {
}
