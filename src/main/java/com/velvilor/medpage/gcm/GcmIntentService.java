/*
 * Turns incoming GCM push messages into alerts. Each non-empty message is mapped to an alert type.
 * An enabled type gets a strategy that is built and prepared on the IO scheduler, then shown on
 * the main thread by ConsumeHandler, with FailureLogger receiving any error.
 */
package com.velvilor.medpage.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.velvilor.medpage.datamodel.alert.AlertStrategy;
import com.velvilor.medpage.datamodel.alert.type.AlertType2;
import com.velvilor.medpage.core.ServiceLocator;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.rxkotlin.SubscribersKt;

public final class GcmIntentService extends GcmListenerService {
   /**
    * Holds every in-flight alert subscription so onDestroy can dispose them; a strategy still
    * preparing then never reaches show.
    */
   private final io.reactivex.disposables.CompositeDisposable disposables;

   @Override
   public void onDestroy() {
      this.disposables.clear();
      super.onDestroy();
   }

   @Override
   public void onMessageReceived(String from, final Bundle data) {
      if (data != null && !data.isEmpty()) {
         // Messages that arrive before the app is ready are dropped, not queued.
         if (!ServiceLocator.getApp().isReady()) {
            return;
         }

         final AlertType2 alertType = AlertType2.companion.fromBundle(data);
         // A bundle that maps to no known alert type is ignored.
         if (alertType != null) {
            if (!alertType.isEnabled()) {
               return;
            }

            io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
            Single<AlertStrategy> single = Single.create(new SingleOnSubscribe<AlertStrategy>() {
               @Override
               public final void subscribe(SingleEmitter<AlertStrategy> it) {
                  AlertStrategy alertStrategy = alertType.createStrategy(GcmIntentService.this, data);
                  alertStrategy.prepare();
                  it.onSuccess(alertStrategy);
               }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // subscribeBy takes onError before onSuccess, matching the argument order here.
            disposables.add(SubscribersKt.subscribeBy(single, FailureLogger.INSTANCE, ConsumeHandler.INSTANCE));
         }
      }

   }

   public GcmIntentService() {
      this.disposables = new io.reactivex.disposables.CompositeDisposable();
   }
}
