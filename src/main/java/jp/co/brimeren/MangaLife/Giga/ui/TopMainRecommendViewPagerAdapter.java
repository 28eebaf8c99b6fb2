/*
 * Supplies one page per Recommend to the top screen's recommendation pager. instantiateItem
 * inflates a page, loads the image with Picasso, or shows a fixed empty image when the recommend
 * id is 0, and adds a click listener. On click the listener logs an analytics event and posts a
 * bus event picked by recommend type. Type 1 opens a document's detail, type 2 reads or downloads
 * a book depending on local download state, and any other type opens the recommend URL in a
 * browser. The list is held as given, so TopMainFragment replaces the whole adapter to show new
 * data.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenBrowserEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenDetailDocumentEvent;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.giga.Recommend;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

/**
 * TOPのおすすめ欄のViewPager用のAdapter
 * 引数の数の情報を表示する
 */
public class TopMainRecommendViewPagerAdapter extends PagerAdapter {

    /**
     * Taken from the context's system service in the constructor and used for every page.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference, not copied; a null list counts as zero pages in getCount.
     */
    private List<Recommend> mItems;
    private AnalyticsManager mAnalyticsManager;


    public TopMainRecommendViewPagerAdapter(Context context, List<Recommend> items, AnalyticsManager analyticsManager) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = items;
        mAnalyticsManager = analyticsManager;
    }

    /**
     * データの個数を取得する
     *
     * @return データの個数
     */
    @Override
    public int getCount() {
        // Null-safe count; instantiateItem calls mItems.get and would fail on a null list.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the layout's root params are not applied until the view
        // is added to the container.
        FrameLayout layout = (FrameLayout) mInflater.inflate(R.layout.pageritem_top_main_recommend, null);
        ImageView imageView = ButterKnife.findById(layout, R.id.pageritem_main_recommend_image);

        final Recommend recommend = mItems.get(position);
        // An id of 0 skips the network load and shows the empty image directly; the same image is
        // also Picasso's placeholder and error image.
        if (recommend.getRecommendId() != 0) {
            Picasso.get()
                    .load(recommend.getRecommendImageUrl())
                    .placeholder(R.drawable.top_main_recommend_image_empty)
                    .error(R.drawable.top_main_recommend_image_empty)
                    .resizeDimen(R.dimen.top_main_recommend_image_width, R.dimen.top_main_recommend_image_height)
                    .centerInside()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.top_main_recommend_image_empty);
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged before any navigation, with the recommend id as the value.
                mAnalyticsManager.sendEvent("IndexTop", "Tap", "Recommend", recommend.getRecommendId());

                // Type 1 posts a detail event with UNKNOWN as its first argument and two empty
                // strings.
                if (recommend.getRecommendType() == 1) {
                    // 引数に空文字列を指定する
                    BusProvider.getInstance().post(new OnCallOpenDetailDocumentEvent(OnCallOpenDetailDocumentEvent.UNKNOWN, recommend.getDocumentId(), "", ""));

                } else if (recommend.getRecommendType() == 2) {
                    // The local database record decides whether type 2 opens the reader or starts
                    // a download.
                    DbDownloadBook downloadBook = DbUtil.getDownloadBook(recommend.getBookId());

                    // No record, or a record not marked downloaded, starts a download; only a
                    // finished download opens the reader.
                    if (downloadBook == null || !downloadBook.isDownloaded()) {
                        BusProvider.getInstance().post(new OnCallMagazineDownloadEvent(recommend.getBookId(), null));
                    } else {
                        BusProvider.getInstance().post(new OnCallMagazineReadEvent(new Book(downloadBook)));
                    }
                } else {
                    // URLをブラウザで開く
                    BusProvider.getInstance().post(new OnCallOpenBrowserEvent(recommend.getRecommendUrl()));
                }
            }
        });

        // The page must be added to the container here, and destroyItem removes the same view.
        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so identity comparison
        // matches them.
        return object == view;
    }
}
