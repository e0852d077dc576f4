/* Stand-in for the old Firebase instance-id service (not served here): the base the app's token
 * service extends; onTokenRefresh is called when this device's token changes. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
