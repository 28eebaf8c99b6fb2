package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import jp.co.brimeren.MangaLife.Giga.R;

/**
 * Two fixed tabs. Both fragments are created with the adapter and returned on every getItem, and
 * replaced by the ones a recreated activity's pager restores, so the pager and
 * notifyDataSetChanged act on the same instances.
 */
public class BookshelfFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 2;
    private static final int PAGE_NO_ALL = 0;
    private static final int PAGE_NO_DOWNLOADED = 1;

    private Context mContext;
    private BookshelfAllFragment mAllFragment = new BookshelfAllFragment();
    private BookshelfDownloadedFragment mDownloadedFragment = new BookshelfDownloadedFragment();

    public BookshelfFragmentViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 maps to the downloaded tab.
        switch (position) {
            case PAGE_NO_ALL:
                return mAllFragment;

            case PAGE_NO_DOWNLOADED:
            default:
                return mDownloadedFragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager restores existing fragments by tag without calling getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == PAGE_NO_ALL) {
            mAllFragment = (BookshelfAllFragment) fragment;
        } else {
            mDownloadedFragment = (BookshelfDownloadedFragment) fragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position mapping as getItem.
        switch (position) {
            case PAGE_NO_ALL:
                return mContext.getString(R.string.magazine_all);

            case PAGE_NO_DOWNLOADED:
            default:
                return mContext.getString(R.string.magazine_download);
        }
    }

    @UiThread
    public void notifyDataSetChanged(boolean isDelete) {
        // Forwards to both tabs; only the downloaded tab receives isDelete.
        mAllFragment.notifyDataSetChanged();
        mDownloadedFragment.notifyDataSetChanged(isDelete);
    }
}
