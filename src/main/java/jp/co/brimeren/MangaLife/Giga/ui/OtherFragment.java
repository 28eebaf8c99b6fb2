/*
 * Shows the settings-menu screen: a version label built from the app name and installed version
 * name, a list of menu entries from a string-array resource, a restore button and a restore text.
 * Clicks on the button and on list rows go to the host activity through two callback interfaces,
 * each captured in onAttach only when the activity implements it. Ten taps on the restore text
 * copy the device's UUID and push token to the clipboard. Views are bound in onCreateView and
 * released in onDestroyView, so the bound fields are valid only between those two calls.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.config.HttpConfig;

public class OtherFragment extends Fragment {

    /**
     * The first placeholder takes the app name and the second takes the version name; if the
     * package lookup fails, the version stays empty and an app name of Foo gives "Foo v".
     */
    private static final String FORMAT_APP_VERSION = "%s v%s";

    @BindView(R.id.version_text)
    protected TextView mVersionText;
    @BindView(R.id.menu_list)
    protected ListView mMenuList;

    private Unbinder mUnbinder;

    /**
     * Both listeners are null when the host activity does not implement the matching interface,
     * and the click handlers then do nothing.
     */
    private OnRestoreButtonClickListener mOnRestoreButtonClickListener;
    private OnMenuListItemClickListener mOnMenuListItemClickListener;

    public interface OnRestoreButtonClickListener {

        void onRestoreButtonClick();
    }

    public interface OnMenuListItemClickListener {
        void onMenuListItemClick(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Each cast is tried on its own, so an activity that implements only one interface
            // still gets that callback.
            mOnRestoreButtonClickListener = (OnRestoreButtonClickListener) activity;
        } catch (ClassCastException e) {
            mOnRestoreButtonClickListener = null;
        }
        try{
            mOnMenuListItemClickListener = (OnMenuListItemClickListener) activity;
        }catch (ClassCastException e){
            mOnMenuListItemClickListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_other, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With an app name of Foo and the installed version name 1.6.2 this shows "Foo v1.6.2".
        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        mVersionText.setText(String.format(FORMAT_APP_VERSION, getString(R.string.app_name), version));

        // Row positions follow the order of this array, and that index is what onMenuListItemClick
        // receives.
        String[] otherMenu = getActivity().getResources().getStringArray(R.array.other_menu);
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.listitem_other, otherMenu);
        mMenuList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws, so the one bind made in onCreateView must be matched by exactly
        // one unbind here.
        mUnbinder.unbind();
    }

    @OnClick(R.id.restore_button)
    public void onClickRestoreButton(){
        if (mOnRestoreButtonClickListener != null){
            mOnRestoreButtonClickListener.onRestoreButtonClick();
        }
    }

    @OnItemClick(R.id.menu_list)
    public void onItemClickMenuList(int position){
        if (mOnMenuListItemClickListener != null){
            mOnMenuListItemClickListener.onMenuListItemClick(position);
        }
    }

    /**
     * Counts restore-text taps across view recreations, because it lives on the fragment and not
     * on the view. Taps 1 to 9 only count; the 10th resets it to 0, copies and shows the toast,
     * and the 11th starts a new round at 1.
     */
    private int mRestoreTextClick = 0;

    @OnClick(R.id.restore_text)
    public void onClickRestoreText(){
        mRestoreTextClick++;

        if (mRestoreTextClick == 10) {
            mRestoreTextClick = 0;
            copyToClipboard(getUuidAndDeviceToken());
            Toast.makeText(getActivity(),getString(R.string.uuid_token_clipboard_success),Toast.LENGTH_SHORT).show();
        }
    }

    private String getUuidAndDeviceToken(){
        String uuid = "UUID:" + HttpConfig.getUuid(getActivity());
        String token = MangaLifePreference.loadToken(getActivity());
        // An empty stored token is reported as FALSE, so with no token the text is "UUID:" plus
        // the uuid, a newline, then "TOKEN:FALSE".
        String tokenValue = token.equals("") ? "FALSE" : token;
        return uuid+"\nTOKEN:"+tokenValue;
    }

    private void copyToClipboard(String text){
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clipData);
    }
}
