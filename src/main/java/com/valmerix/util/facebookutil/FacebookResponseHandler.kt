package com.valmerix.util.facebookutil

/** The handler of a Facebook login is the app's FacebookLoginCallback. */
typealias FacebookResponseHandler = FacebookLoginCallback
