package jp.co.brimeren.MangaLife.Giga.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

/**
 * その他画面Activity. Hosts OtherFragment (version, menu, restore). A menu row replaces it with the
 * matching screen on the back stack, or opens the tutorial. Restore runs the billing restore of
 * BaseBillingActionBarActivity.
 */
public class OtherActivity extends BaseBillingActionBarActivity
        implements OtherFragment.OnRestoreButtonClickListener, OtherFragment.OnMenuListItemClickListener {

    /**
     * Positions in R.array.other_menu.
     */
    static final int MENU_VIEWER = 0;
    static final int MENU_NOTIFICATION = 1;
    static final int MENU_TERMS = 2;
    static final int MENU_PRIVACY = 3;
    static final int MENU_TUTORIAL = 4;

    /** OtherWebviewFragment が読む引数のキー */
    private static final String ARGUMENT_URL = "url";

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    private FragmentManager mFragmentManager;
    private CharSequence mDefaultTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        CustomApplication.get(this).getComponent().inject(this);

        setHomeButtonEnabled(true);
        mDefaultTitle = getTitle();

        // 課金ヘルパーの準備 (restore needs a finished setup)
        setupBilling();

        mFragmentManager = getSupportFragmentManager();
        // The title follows the screen shown: a sub screen sets its menu label, and going back to
        // the menu restores the activity's own title.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (mFragmentManager.getBackStackEntryCount() == 0) {
                    setTitle(mDefaultTitle);
                }
            }
        });

        if (savedInstanceState == null) {
            mFragmentManager.beginTransaction().add(R.id.container, new OtherFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mAnalyticsManager.sendEvent("Other", "Tap", "OptionBack");
            // A sub screen goes back to the menu; the menu closes the activity.
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                mFragmentManager.popBackStack();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * OtherFragment::OnRestoreButtonClickListener
     */
    @Override
    public void onRestoreButtonClick() {
        mAnalyticsManager.sendEvent("Other", "Tap", "Restore");
        startRestore();
    }

    /**
     * OtherFragment::OnMenuListItemClickListener
     */
    @Override
    public void onMenuListItemClick(int position) {
        mAnalyticsManager.sendEvent("Other", "Tap", "Menu", position);

        switch (position) {
            case MENU_VIEWER:
                showSubScreen(new OtherViewerFragment(), position);
                break;
            case MENU_NOTIFICATION:
                showSubScreen(new OtherNotificationFragment(), position);
                break;
            case MENU_TERMS:
                showSubScreen(createWebview(getString(R.string.other_url_terms)), position);
                break;
            case MENU_PRIVACY:
                showSubScreen(createWebview(getString(R.string.other_url_privacy)), position);
                break;
            case MENU_TUTORIAL:
                startActivity(TutorialActivity.createIntent(this, false));
                break;
            default:
                break;
        }
    }

    private OtherWebviewFragment createWebview(String url) {
        // getInstance sets no arguments, so the url is added here.
        OtherWebviewFragment fragment = OtherWebviewFragment.getInstance();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    private void showSubScreen(Fragment fragment, int position) {
        mFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        String[] menu = getResources().getStringArray(R.array.other_menu);
        if (position < menu.length) {
            setTitle(menu[position]);
        }
    }
}
