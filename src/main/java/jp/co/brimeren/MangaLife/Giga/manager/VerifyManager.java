/*
 * Sends a purchase's order id, signature and original JSON to ApiManager.licenseVerify and emits
 * the server's verdict as a Boolean. getErrorMessage returns the Config message for code 800 for
 * any error.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1LicenseVerify;
import jp.co.brimeren.commons.billing.utils.Purchase;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class VerifyManager {
    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public VerifyManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * 購入アイテム検証
     *
     * @param purchase 購入アイテム
     * @return 検証結果
     */
    public rx.Observable<Boolean> requestVerify(Purchase purchase) {
        // Arguments go in licenseVerify's order: order id, signature, original JSON. The emitted
        // Boolean reflects only the response's isVerify. Request failures arrive as onError rather
        // than as false.
        return mApiManager.licenseVerify(
                purchase.getOrderId(),
                purchase.getSignature(),
                purchase.getOriginalJson())
                .map(new Func1<V1LicenseVerify, Boolean>() {
                    @Override
                    public Boolean call(V1LicenseVerify verify) {
                        return verify.isVerify();
                    }
                });
    }

    public String getErrorMessage(Throwable t) {
        return Config.getErrorMessage(mContext, 800);
    }
}
