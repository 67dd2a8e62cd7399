/*
 * Handles Firebase instance-ID token refreshes by logging the new token and passing it to
 * sendRegistrationToServer.
 */
package com.talmevan.yoga.fcm

import timber.log.Timber
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class TYFirebaseInstanceIdService : FirebaseInstanceIdService() {

    private fun sendRegistrationToServer(token: String) {
        // Currently a no-op.
    }

    override fun onTokenRefresh() {
        super.onTokenRefresh()

        val refreshedToken = FirebaseInstanceId.getInstance().token
        Timber.i("Refreshed token - %s", refreshedToken)
        // The token read from FirebaseInstanceId can be null, so only a non-null token is passed
        // on.
        if (refreshedToken != null) {
            sendRegistrationToServer(refreshedToken)
        }
    }
}
