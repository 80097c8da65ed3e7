/*
 * Exposes internet connectivity as one shared LiveData<Boolean>. observeNetwork registers this
 * object once as a network callback, posts a value computed from every known network and returns
 * the same LiveData on each call. onAvailable and onLost then post true or false, so all observers
 * see the latest event.
 */
package com.valmerix.utilsk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object ConnectivityLiveData : ConnectivityManager.NetworkCallback() {
    private val networkState = MutableLiveData<Boolean>()
    /**
     * Set after the first registration; the callback is never unregistered here.
     */
    private var isRegistered = false
    /**
     * The first call registers this callback; each call resets the value to a fresh check.
     */
    fun observeNetwork(context: Context): LiveData<Boolean> {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Register the network callback
        if (!isRegistered) {
            // API 24 and up follow the default network; older versions use a NetworkRequest built
            // with default settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(this)
            } else {
                val request = NetworkRequest.Builder().build()
                connectivityManager.registerNetworkCallback(request, this)
            }
            isRegistered = true
        }

        // Set the initial network state
        val isConnected = connectivityManager.allNetworks.any { network ->
            connectivityManager.getNetworkCapabilities(network)?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) ?: false
        }
        // postValue lets this run off the main thread; observers receive the value later on the
        // main thread.
        networkState.postValue(isConnected)

        return networkState
    }

    override fun onAvailable(network: Network) {
        networkState.postValue(true)
    }

    override fun onLost(network: Network) {
        // Posts false for any lost network without rechecking whether another network still has
        // internet.
        networkState.postValue(false)
    }
}
