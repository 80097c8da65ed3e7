/*
 * Serves as the subscriber for the payment-cancel request; it does nothing with any item, error or
 * completion, so subscribing it only starts the call.
 */
package com.valmerix.util

import com.valmerix.datamodels.StatusMessage

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

internal class PaymentCancelObserver : Observer<StatusMessage> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(statusMessage: StatusMessage) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}

}
