// Stand-in for the store's purchase screen that the in-app billing helper
// (jp.co.brimeren.commons.billing.utils) opens: the user always backs out, so it finishes at once
// with RESULT_CANCELED and nothing is bought.
package jp.co.brimeren.commons.billing.utils;

import android.app.Activity;
import android.os.Bundle;

public class IabPurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
