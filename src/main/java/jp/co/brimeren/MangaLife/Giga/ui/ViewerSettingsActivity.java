/*
 * Hosts the viewer settings screen. onCreate sets the layout, injects the AnalyticsManager, hides
 * the home icon, and adds an OtherViewerFragment on first creation. The home or close menu action
 * logs an analytics event and finishes the activity.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public class ViewerSettingsActivity extends BaseActionBarActivity {

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_settings);
        // mAnalyticsManager stays null until this call, so the injection has to run before any
        // code uses the field.
        CustomApplication.get(this).getComponent().inject(this);

        mActionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the fragment that was already added, and adding again would stack a second
        // copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new OtherViewerFragment())
                            .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewer_sub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home || id == R.id.action_close) {
            mAnalyticsManager.sendEvent("Settings", "Tap", "OptionBack");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
