package com.bririren.consumer.activities.video;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of a screen that asks for runtime permissions before it starts something (the video call,
 * the location fetch). The subclass explains the request, asks Android and reads the answer in
 * onRequestPermissionsResult; once everything is granted it carries on in onPermissionsGranted.
 */
public abstract class RequestPermissionActivity extends AppCompatActivity {

    /**
     * screenName is the request's subject as the explanation named it: the location label, "sms" or
     * "VC" (video call).
     */
    public abstract void onPermissionsGranted(int requestCode, String screenName);
}
