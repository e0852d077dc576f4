/*
 * Broadcast receiver that, on every broadcast it gets, asks LocationManager whether the GPS
 * provider is enabled and passes that flag to each LocationChangedListener registered with
 * ApplicationClass. Listeners are told only if they are registered there by type. The receiver
 * keeps no state and ignores the intent's contents, so each broadcast re-reads the provider's
 * current state.
 */
package com.bririren.consumer.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.bririren.consumer.utils.ApplicationClass;

public class LocationChangedReceiver extends BroadcastReceiver {

    public interface LocationChangedListener extends BaseUIListener
    {
        void onGPSEnabled(boolean flag);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        final LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );

        if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            for (final LocationChangedListener listener : ApplicationClass.getInstance().getUIListeners( LocationChangedListener.class )) {
                listener.onGPSEnabled(true);
            }
        }else {
            for (final LocationChangedListener listener : ApplicationClass.getInstance().getUIListeners( LocationChangedListener.class )) {
                listener.onGPSEnabled(false);
            }
        }

    }
}
