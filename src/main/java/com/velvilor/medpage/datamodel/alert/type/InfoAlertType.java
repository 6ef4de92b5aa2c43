/*
 * Groups the Product, CME, INP and Sales types, all of which are shown by InfoAlertStrategy. That
 * strategy looks up the alert and links to its page. The subclasses inherit both methods unchanged
 * and add only empty companion holders.
 */
package com.velvilor.medpage.datamodel.alert.type;

import android.content.Context;
import android.os.Bundle;

import com.velvilor.medpage.datamodel.alert.AlertStrategy;
import com.velvilor.medpage.datamodel.alert.InfoAlertStrategy;

public abstract class InfoAlertType extends AlertType2 {
    @Override
    public AlertStrategy createStrategy(Context context, Bundle bundle) {
        return newStrategy(context, bundle);
    }

    /**
     * Each call builds a fresh strategy, so the fields that prepare fills are never shared between
     * alerts.
     */
    public InfoAlertStrategy newStrategy(Context context, Bundle bundle) {
        return new InfoAlertStrategy(context, bundle);
    }

    public static final class ProductType extends InfoAlertType {
        public static final ProductTypeCompanion companion8 = new ProductTypeCompanion();

        public static final class ProductTypeCompanion {
            private ProductTypeCompanion() {
            }

        }
    }

    public static final class CmeType extends InfoAlertType {
        public static final CmeTypeCompanion companion6 = new CmeTypeCompanion();

        public static final class CmeTypeCompanion {
            private CmeTypeCompanion() {
            }

        }
    }

    public static final class InpType extends InfoAlertType {
        public static final InpTypeCompanion companion7 = new InpTypeCompanion();

        public static final class InpTypeCompanion {
            private InpTypeCompanion() {
            }

        }
    }

    public static final class SalesType extends InfoAlertType {
        public static final SalesTypeCompanion companion9 = new SalesTypeCompanion();

        public static final class SalesTypeCompanion {
            private SalesTypeCompanion() {
            }

        }
    }
}
