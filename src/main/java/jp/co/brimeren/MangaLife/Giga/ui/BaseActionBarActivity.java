/*
 * Keeps the support action bar and one spinner progress dialog for screens that extend this class.
 * onCreate stores the bar and builds a non-cancelable dialog with the default message. Subclasses
 * then toggle the home button and show or dismiss that dialog through the protected helpers, which
 * do nothing when the bar or dialog is missing.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import jp.co.brimeren.MangaLife.Giga.R;

public abstract class BaseActionBarActivity extends AppCompatActivity {

    /**
     * Null when the activity's theme provides no action bar, which is why setHomeButtonEnabled
     * checks it first.
     */
    protected ActionBar mActionBar;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar = getSupportActionBar();
        initProgressDialog(getString(R.string.progress_dialog_message_default), false);
    }

    protected void setHomeButtonEnabled(final boolean enabled) {
        if (mActionBar == null) {
            return;
        }
        mActionBar.setDisplayHomeAsUpEnabled(enabled);
        mActionBar.setHomeButtonEnabled(enabled);
    }

    /**
     * Each call builds a new dialog and replaces the stored reference, so later show and dismiss
     * calls act only on the newest one.
     */
    protected void initProgressDialog(final String message, final boolean cancelable) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(cancelable);
    }

    /**
     * Returns true only when this call actually put the dialog on screen, so a caller can pair
     * that show with a dismiss.
     */
    protected boolean showProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                return false;
            }
            mProgressDialog.show();
            return true;
        }
        return false;
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

}
