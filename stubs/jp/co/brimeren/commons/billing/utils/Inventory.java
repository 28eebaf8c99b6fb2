// Stand-in for the in-app billing helper's Inventory (jp.co.brimeren.commons.billing.utils), a
// library of the app's maker that cannot be had: the purchases the user owns, by SKU. The
// stand-in store never sells, so it stays empty.
package jp.co.brimeren.commons.billing.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
