/*
 * Shows one checkbox for notifications, set from the saved preference once the activity exists.
 * Each change turns push on or off through PushManager, saves the new value and sends a
 * Settings/Change/Notification analytics event with value 1 for on and 0 for off. The two managers
 * are injected in onAttach, before any view exists, so they are already set when the checkbox
 * handler runs.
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
import jp.co.brimeren.MangaLife.Giga.manager.PushManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public class OtherNotificationFragment extends Fragment {

    @BindView(R.id.notification_cb)
    public CheckBox mNotificationCb;

    @Inject
    PushManager mPushManager;

    @Inject
    AnalyticsManager mAnalyticsManager;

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
        View v = inflater.inflate(R.layout.fragment_other_notification, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The change listener is attached at bind time, so when the saved value differs from the
        // checkbox's current state, this call also runs the handler below.
        mNotificationCb.setChecked(MangaLifePreference.loadNotification(getActivity()));
    }

    @OnCheckedChanged(R.id.notification_cb)
    public void onCheckedChangedNotificationCb(boolean isChecked){
        mPushManager.setPushEnabled(isChecked);
        MangaLifePreference.saveNotification(getActivity(), isChecked);
        mAnalyticsManager.sendEvent("Settings", "Change",
                "Notification", isChecked?1L:0L);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
