/*
 * When the instance ID token is refreshed, starts GcmRegistrationCommand so registration runs
 * again.
 */
package com.velvilor.medpage.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.velvilor.medpage.sync.command.GcmRegistrationCommand;

public final class InstanceIDService extends InstanceIDListenerService {
   @Override
   public void onTokenRefresh() {
      (new GcmRegistrationCommand()).start();
   }
}
