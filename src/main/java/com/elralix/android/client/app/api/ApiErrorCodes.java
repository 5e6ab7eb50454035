/*
 * Maps numeric error codes returned by the API to the string resource ids that ApiCallback shows
 * to the user.
 */
package com.elralix.android.client.app.api;

import app.core.MapBuilder;

import io.lacak.live.R;

import java.util.Map;

public class ApiErrorCodes {

  /**
   * The MapBuilder.of arguments alternate between key and value. Codes 255 and 208 share the
   * tracker-blocked message. Codes 3 and 4 are absent because ApiCallback treats them as session
   * errors before any lookup. Any unlisted code falls back to the unidentified-error text.
   */
  public static final Map<Integer, Integer> errorMessages = MapBuilder.of(
      1, R.string.error_database_error,
      5, R.string.error_wrong_request_format,
      6, R.string.error_unexpected_error,
      7, R.string.error_invalid_parameters,
      9, R.string.error_too_large_request,
      13, R.string.error_not_permitted,
      101, R.string.error_disabled_in_demo,
      103, R.string.error_user_not_activated,
      201, R.string.error_not_found_in_database,
      204, R.string.error_entity_not_found,
      206, R.string.error_login_in_use,
      207, R.string.error_invalid_captcha,
      211, R.string.error_time_span_big,
      213, R.string.error_device_offline,
      219, R.string.error_not_allowed_for_device_clones,
      221, R.string.error_device_limit_exceeded,
      258, R.string.error_bundle_not_found,
      223, R.string.error_phone_already_in_use,
      224, R.string.error_device_id_already_in_use,
      203, R.string.error_delete_associated_entity,
      236, R.string.error_tariff_restrictions,
      243, R.string.error_device_already_connected,
      249, R.string.error_for_clone_only,
      251, R.string.error_insufficient_funds,
      255, R.string.error_tracker_blocked,
      208, R.string.error_tracker_blocked,
      264, R.string.error_timeout_not_reached
  );
}
