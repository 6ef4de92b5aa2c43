/*
 * Plain stand-in for GCM's InstanceID (stubs/): no push service is reached; the token is made once
 * per install (and anew after deleteInstanceID) and kept in the app's preferences.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class InstanceID {
    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) {
        String token = store.getString(authorizedEntity, null);
        if (token == null) {
            token = authorizedEntity + ":" + UUID.randomUUID();
            store.edit().putString(authorizedEntity, token).apply();
        }
        return token;
    }

    public void deleteInstanceID() {
        store.edit().clear().apply();
    }
}
