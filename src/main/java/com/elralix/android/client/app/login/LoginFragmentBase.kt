/*
 * Base for the login fragments. It holds the nullable preference storage, API caller and loading
 * listener that subclasses fill in. Loading calls and toasts are forwarded through small helpers.
 * initApiCaller creates the caller once and registers it as a lifecycle observer; onDestroyView
 * removes and clears it, so a new view builds a fresh caller.
 */
package com.elralix.android.client.app.login

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.widget.Toast
import app.core.PrefsStore
import butterknife.OnClick
import butterknife.Optional
import com.elralix.android.client.app.api.ApiCaller
import com.elralix.android.client.app.api.SpiceApiCaller
import io.lacak.live.R

open class LoginFragmentBase : Fragment() {
    protected var preferenceStorage: PrefsStore? = null
    protected var apiCaller: ApiCaller? = null
    protected var loadingListener: OnLoadingListener? = null

    protected fun showToastRes(@StringRes id: Int) {
        showToast(getString(id))
    }

    protected fun showToast(text: CharSequence) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * The default is true; LoginActivity ignores false.
     */
    protected fun loadingStart(isLoading: Boolean = true) {
        loadingListener?.setLoading(isLoading)
    }

    /**
     * Returns the listener itself, which may be null.
     */
    protected fun hideLoading() : OnLoadingListener? {
        loadingListener?.onLoadingStopped()

        return loadingListener
    }

    @Optional
    @OnClick(R.id.login_tutorial)
    fun tutorialButtonClick() {
        val activity = activity
        if (null != activity) {
            openTutorial(activity)
        }
    }

    protected fun initApiCaller() {
        // The guard keeps a second call from creating another caller and observer.
        if (null == apiCaller) {
            apiCaller = SpiceApiCaller()
            apiCaller?.let { lifecycle.addObserver(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The observer is removed before the field is cleared, so the lifecycle no longer holds
        // the caller.
        apiCaller?.let {
            lifecycle.removeObserver(it)
            apiCaller = null
        }
    }

    protected fun getDealerId(): Int? {
        val dealerId = resources.getInteger(R.integer.userRegisterDealerId)

        // A resource value of 0 maps to null, while any other value is returned as is, for example
        // 5 gives 5.
        return if(dealerId == 0) null else dealerId
    }
}
