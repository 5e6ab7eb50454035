package com.elralix.android.client.app.api

import com.octo.android.robospice.networkstate.DefaultNetworkStateChecker

/**
 * The network check ApiSpiceService hands to robospice: a request runs only while a network is
 * connected.
 */
class ApiCacheManager : DefaultNetworkStateChecker()
