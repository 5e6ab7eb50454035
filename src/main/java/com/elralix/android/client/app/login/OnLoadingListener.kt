/*
 * Host callbacks for loading state, required by both fragments here.
 */
package com.elralix.android.client.app.login

interface OnLoadingListener {
    fun setLoading(isLoading: Boolean)

    fun onLoadingStopped()
}
