/*
 * Reports each scroll change to every registered listener as the change in x and y since the
 * previous position.
 */
package jp.co.brimeren.MangaLife.Giga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * スクロール位置の変化をイベントとして通知する scrollView。
 * 
 */
public class ObservableScrollView extends ScrollView {

    private ArrayList<Callbacks> mCallbacks = new ArrayList<Callbacks>();
    
    public static interface Callbacks {
        public void onScrollChanged(int diffX, int diffY);
    }
    
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onScrollChanged(int left, int top, int oldleft, int oldtop) {
        super.onScrollChanged(left, top, oldleft, oldtop);
        // Example: scrolling from top 100 to 130 passes diffX 0 and diffY 30.
        for (Callbacks c : mCallbacks) {
            c.onScrollChanged(left - oldleft, top - oldtop);
        }
    }
 
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
 
    public void addCallbacks(Callbacks listener) {
        // A listener already present, by equals, is not added a second time, so it is called once
        // per change.
        if (!mCallbacks.contains(listener)) {
            mCallbacks.add(listener);
        }
    } 
}
