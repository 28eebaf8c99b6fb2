/*
 * Shows a centred row of radio buttons that can't be clicked or focused, one per page, with the
 * current page checked. setCount rebuilds the buttons and checks the first one. setCurrentPosition
 * clamps an index into range before checking that button, and the RadioGroup keeps only one
 * checked.
 */
package jp.co.brimeren.MangaLife.Giga.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.brimeren.MangaLife.Giga.R;

public class ViewPagerIndicator extends RadioGroup {

	private int mCount;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * ページ数を指定する
	 * 
	 * @param count
	 *            ページ数
	 */
	public void setCount(int count) {
		// Stored before the rebuild because setCurrentPosition, called at the end, clamps against
		// it.
		mCount = count;

		removeAllViews();
		for (int i = 0; i < count; i++) {
			RadioButton indicator = new RadioButton(getContext());
			indicator.setFocusable(false);
			indicator.setClickable(false);
			// Below API 17 the drawable is fetched and its intrinsic width and height are set as
			// the layout size; on newer versions only the resource id is passed.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Drawable drawable = getResources().getDrawable(R.drawable.indicator);
				indicator.setButtonDrawable(drawable);
				LinearLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
				layoutParams.width = drawable.getIntrinsicWidth();
				layoutParams.height = drawable.getIntrinsicHeight();
				indicator.setLayoutParams(layoutParams);
			} else {
				indicator.setButtonDrawable(R.drawable.indicator);
			}
			addView(indicator);
		}
		// -1 is clamped to 0, so the first button is checked whenever count is positive; with
		// count 0 nothing is checked.
		setCurrentPosition(-1);
	}

	/**
	 * 選択中のページを指定する
	 * 
	 * @param position
	 *            選択中のページ
	 */
	public void setCurrentPosition(int position) {
		// With 3 pages, 5 becomes 2 and -4 becomes 0; with no pages the range check below skips
		// the child lookup.
		if (position >= mCount) {
			position = mCount - 1;
		}
		if (position < 0) {
			if (mCount > 0) {
				position = 0;
			} else {
				position = -1;
			}
		}
		if (position >= 0 && position < mCount) {
			RadioButton indicator = (RadioButton) getChildAt(position);
			indicator.setChecked(true);
		}
	}

}
