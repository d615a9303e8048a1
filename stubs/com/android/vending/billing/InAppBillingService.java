/*
 * Stand-in for Google Play's in-app billing service, the side of IInAppBillingService that the
 * Play Store app serves and com.anjlab.android.iab.v3 binds. These machines have no Play Store.
 * It answers unpaid: getPurchases lists only what a test's own markOwned call has marked owned,
 * getBuyIntent refuses every purchase (remembering which product was asked for), and the other
 * methods answer that billing is not supported.
 */
package com.android.vending.billing;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InAppBillingService extends IInAppBillingService.Stub {

    /**
     * The intent the billing library binds with, and the component that serves it.
     */
    public static final Intent BIND_INTENT = new Intent("com.android.vending.billing.InAppBillingService.BIND")
            .setPackage("com.android.vending");
    public static final ComponentName COMPONENT = new ComponentName("com.android.vending", InAppBillingService.class.getName());

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final Set<String> ownedProducts = new LinkedHashSet<>();
    private final List<String> buyRequests = new ArrayList<>();

    public synchronized void markOwned(String productId) {
        ownedProducts.add(productId);
    }

    /**
     * The products that getBuyIntent was asked for, oldest first.
     */
    public synchronized List<String> getBuyRequests() {
        return new ArrayList<>(buyRequests);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (String productId : ownedProducts) {
                items.add(productId);
                data.add("{\"productId\":\"" + productId + "\",\"packageName\":\"" + packageName + "\",\"purchaseState\":0}");
                signatures.add("");
            }
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        buyRequests.add(sku);
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
