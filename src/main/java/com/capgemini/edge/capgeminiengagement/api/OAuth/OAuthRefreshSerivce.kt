/*
 * Collapses concurrent token refreshes into one network call: callers arriving while a refresh
 * runs all get the same SingleSubject. The response callback completes that subject with true or
 * the error, then swaps in a fresh subject for later callers.
 */
package com.capgemini.edge.capgeminiengagement.api.OAuth

import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.locks.ReentrantLock

object OAuthRefreshSerivce
{
    private val sharedCounterLock = ReentrantLock()

    var subject: SingleSubject<Boolean> = SingleSubject.create()
    var isMakingRequest = false

    @SuppressLint("CheckResult")
    fun refreshToken(code: String): SingleSubject<Boolean>
    {
        // The flag check, the start of the request and the read of subject all happen under one
        // lock, so two callers cannot both start a request.
        sharedCounterLock.lock()
        if (!isMakingRequest) {
            isMakingRequest = true
            OAuthConnection.refreshToken(code)
                    .subscribeOn(Schedulers.io())
                    .subscribe { response, error ->
                        sharedCounterLock.lock()
                        error?.let {
                            subject.onError(error)
                        }

                        response?.let {
                            OAuthConnection.updatePreferences(it)
                            subject.onSuccess(true)
                        }

                        // Callers that arrive after this point wait for a fresh request
                        subject = SingleSubject.create()
                        isMakingRequest = false
                        sharedCounterLock.unlock()
                    }
        }
        // Captured before unlocking, because the callback may replace subject as soon as the lock
        // is released.
        val current = subject
        sharedCounterLock.unlock()

        return current
    }
}
