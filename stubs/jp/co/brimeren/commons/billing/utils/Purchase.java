// Stand-in for the in-app billing helper's Purchase (jp.co.brimeren.commons.billing.utils), a
// library of the app's maker that cannot be had: one owned subscription. The stand-in store never
// sells, so no app code makes one; only a test can (by reflection).
package jp.co.brimeren.commons.billing.utils;

public class Purchase {
    private final String mSku;
    private final String mOrderId;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String sku, String orderId, String token, String originalJson, String signature) {
        mSku = sku;
        mOrderId = orderId;
        mToken = token;
        mOriginalJson = originalJson;
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
