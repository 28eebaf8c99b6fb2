/*
 * Copies the ads handed to this AdsCallback into the map AdLoader reads after the fetch, or
 * rethrows the load error unchecked when no ads arrived.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.loader.AdsCallback;

import java.util.Map;

class AdLoadCallback implements AdsCallback {
    final AdLoader loader;
    final Map<String, ElvetecAd> map;

    AdLoadCallback(AdLoader loader, Map<String, ElvetecAd> map) {
        this.loader = loader;
        this.map = map;
    }

    @Override
    public void onComplete(Map<String, ElvetecAd> ads, Exception error) {
        // Ads are kept even when an error is also reported; only an empty result together with an
        // error counts as failure. ads must not be null, since isEmpty is called on it.
        if (!ads.isEmpty() || error == null) {
            map.putAll(ads);
        } else {
            throw AdLoadCallback.<RuntimeException>sneakyThrow(error);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
