/*
 * Shows four viewer settings as checkboxes: volume, scale support, hardware acceleration and
 * long-tap jump. onActivityCreated stores the application context and sets each box from its saved
 * preference. Each change handler saves the new value through that context and sends a
 * Settings/Change event whose label ends in _On or _Off. AnalyticsManager is injected in onAttach,
 * and views are bound in onCreateView and released in onDestroyView.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public class OtherViewerFragment extends Fragment {

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    @BindView(R.id.volume_cb)
    protected CheckBox mVolumeCb;
    @BindView(R.id.scale_support_cb)
    protected CheckBox mScaleSupportCb;
    @BindView(R.id.hardware_accelerated_cb)
    protected CheckBox mHardwareAcceleratedCb;
    @BindView(R.id.long_tap_jump_cb)
    protected CheckBox mLongTapJumpCb;

    /**
     * Application context taken in onActivityCreated; every save uses it, so the handlers depend
     * on that method having run first.
     */
    private Context mContext;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CustomApplication.get(context)
                .getComponent()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_other_viewer, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned before the setChecked calls below, because those calls can fire the change
        // handlers, which save through mContext.
        mContext = getActivity().getApplicationContext();

        // When a saved value differs from the box's current state, setChecked runs that box's
        // handler, which saves the same value back and sends an analytics event.
        mVolumeCb.setChecked(MangaLifePreference.loadViewerVolume(mContext));
        mLongTapJumpCb.setChecked(MangaLifePreference.loadViewerLongTapJump(mContext));
        mScaleSupportCb.setChecked(MangaLifePreference.loadViewerSupport(mContext));
        mHardwareAcceleratedCb.setChecked(MangaLifePreference.loadViewerHardwareAccelerated(mContext));
    }

    @OnCheckedChanged(R.id.volume_cb)
    protected void onCheckedChangedVolumeCb(boolean isChecked){
        MangaLifePreference.saveViewerVolume(mContext, isChecked);
        // Checking the box sends the label Volume_On and clearing it sends Volume_Off; the other
        // three handlers follow the same pattern with their own prefix.
        mAnalyticsManager.sendEvent("Settings", "Change", isChecked?"Volume_On":"Volume_Off");
    }

    @OnCheckedChanged(R.id.scale_support_cb)
    protected void onCheckedChangedScaleSupportCb(boolean isChecked){
        MangaLifePreference.saveViewerSupport(mContext, isChecked);
        mAnalyticsManager.sendEvent("Settings", "Change", isChecked?"SupportScale_On":"SupportScale_Off");
    }

    @OnCheckedChanged(R.id.hardware_accelerated_cb)
    protected void onCheckedChangedHardwareAcceleratedCb(boolean isChecked){
        MangaLifePreference.saveViewerHardwareAccelerated(mContext, isChecked);
        mAnalyticsManager.sendEvent("Settings", "Change", isChecked?"HardwareAccelerated_On":"HardwareAccelerated_Off");
    }

    @OnCheckedChanged(R.id.long_tap_jump_cb)
    protected void onCheckedChangedLongTapJumpCb(boolean isChecked){
        MangaLifePreference.saveViewerLongTapJump(mContext, isChecked);
        mAnalyticsManager.sendEvent("Settings", "Change", isChecked?"LongTapJump_On":"LongTapJump_Off");
    }
}
