/*
 * Supplies a ViewPager with five fixed tutorial pages, each inflated from one layout and shown
 * with an image chosen by position. instantiateItem adds the page to the container and returns the
 * page view itself, which is the object that isViewFromObject compares against and destroyItem
 * removes.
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

import jp.co.brimeren.MangaLife.Giga.R;

public class TutorialPagerAdapter extends PagerAdapter {
    
    public static final int PAGE_COUNT = 5;

    private LayoutInflater mInflater;
    
    public TutorialPagerAdapter(Context context) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override  
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflated without a parent and added to the container explicitly below, since the adapter
        // is responsible for adding the page view.
        FrameLayout view = (FrameLayout)mInflater.inflate(R.layout.pageritem_tutorial, null);
        ImageView img = ButterKnife.findById(view, R.id.pageritem_tutorial_image);
        img.setImageResource(getTutorialImageResourceId(position));
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }
    
    /**
     * Maps positions in reverse: position 4 shows tutorial_1 and position 1 shows tutorial_4,
     * while position 0 and any value outside 1 to 4 fall to tutorial_5.
     */
    private int getTutorialImageResourceId(int position) {
        int resId;
        if (position == 4) {
        	resId = R.drawable.tutorial_1;
        } else if (position == 3) {
        	resId = R.drawable.tutorial_2;
        } else if (position == 2) {
        	resId = R.drawable.tutorial_3;
        } else if (position == 1) {
        	resId = R.drawable.tutorial_4;
        } else {
        	resId = R.drawable.tutorial_5;
        }
        return resId;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
