/*
 * Background job that synchronously exchanges the stored refresh token through OAuthConnection and
 * saves a non-null response with updatePreferences. An exception during the call returns retry so
 * WorkManager reschedules the job; otherwise, even when the response is null, it reports success.
 */
package com.capgemini.edge.capgeminiengagement.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.capgemini.edge.capgeminiengagement.api.OAuth.OAuthConnection
import unnamed.AppPreferences

class OAuthRefreshTokenWorker(appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        var token = AppPreferences.getString(AppPreferences.REFRESH_TOKEN)
        var refreshTokenResponse = try {
            OAuthConnection.refreshToken(token).blockingGet()
        } catch(e: Exception ) { return Result.retry() }
        if(refreshTokenResponse != null) {
            OAuthConnection.updatePreferences(refreshTokenResponse)
        }
        return Result.success()
    }
}
