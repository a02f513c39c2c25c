// Stand-in for the billing library (com.anjlab.android.iab.v3), whose served build needs an
// unserved part. No Play billing service exists here: the app stays unpaid, nothing is owned,
// billing never becomes ready and a purchase never completes.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
    }

    public static boolean isIabServiceAvailable(Context context) {
        return false;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>();
    }

    public boolean purchase(Activity activity, String productId) {
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
