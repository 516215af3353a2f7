/*
 * Whenever Firebase issues a new instance ID token, passes it to Localytics as the push
 * registration ID so pushes go to the current token.
 */
package com.fenlelio.sswc.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.localytics.android.Localytics;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Localytics.setPushRegistrationId(FirebaseInstanceId.getInstance().getToken());

    }

}
