/*
 * Shows a tutorial in a ViewPager ordered right to left, so page index 0 is the last page and the
 * highest index is the first. The prev and next buttons step the index up and down, and swipes are
 * reported to analytics by direction. onPageChangeViewpager switches which of prev, next and exit
 * are visible on the first, middle and last pages. The firstView intent extra decides whether exit
 * records the tutorial as seen and opens TopActivity, or only closes the screen.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsParam;
import jp.co.brimeren.MangaLife.Giga.view.ViewPagerIndicator;

/**
 * チュートリアル画面
 */
public class TutorialActivity extends Activity {

    @BindView(R.id.tutorial_prev_button) public Button mPrevButton;
    @BindView(R.id.tutorial_next_button) public Button mNextButton;
    @BindView(R.id.tutorial_indicator) public ViewPagerIndicator mIndicator;
    @BindView(R.id.tutorial_exit_button) public Button mExitButton;
    @BindView(R.id.tutorial_viewpager) public ViewPager mViewPager;

    /**
     * Filled from the app component during onCreate through TutorialActivity_MembersInjector.
     */
    @Inject public AnalyticsManager mAnalyticsManager;
    private boolean mFirstView;
    private int mViewPagerPosition;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        // Injection runs after view binding and before any click can reach mAnalyticsManager.
        CustomApplication.get(this).getComponent().inject(this);

        // チュートリアルからの起動か手動表示かを判断
        mFirstView = true;
        if (getIntent() != null) {
            // A missing extra defaults to the first-run flow, the same as a null intent.
            mFirstView = getIntent().getBooleanExtra("firstView", true);
        }

        // ViewPagerにadapterをset
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this);
        mViewPager.setAdapter(adapter);
        mIndicator.setCount(adapter.getCount());

        // 右から左のviewなので0indexが最後のページとなる
        int lastIndex = adapter.getCount() - 1;
        // Starting on the first page, so exit and prev are hidden below. The stored position is
        // set first, so this jump is not counted as a swipe.
        mViewPagerPosition = lastIndex;
        mViewPager.setCurrentItem(lastIndex);
        mIndicator.setCurrentPosition(lastIndex);

        mExitButton.setVisibility(View.GONE);
        mPrevButton.setVisibility(View.GONE);
        if (!mFirstView) {
            // When the screen is opened by hand, the exit button gets the close label, and
            // onClickExitButton then only finishes.
            mExitButton.setText(getString(R.string.tutorial_button_close));
        }
    }

    /** 前へボタン押下処理 */
    @OnClick(R.id.tutorial_prev_button)
    public void onClickPrevButton() {
        // A higher index means an earlier page. The limit PAGE_COUNT here and the 4 in
        // onPageChangeViewpager both assume five pages.
        if (mViewPager.getCurrentItem() >= TutorialPagerAdapter.PAGE_COUNT) {
            return;
        }
        mAnalyticsManager.sendEvent("Tutorial", "Tap", "Prev");

        // Moves one page back by raising the index. The page change that results also updates the
        // indicator and the buttons.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    /** 次へボタン押下処理 */
    @OnClick(R.id.tutorial_next_button)
    public void onClickNextButton() {
        // Index 0 is already the last page, so next does nothing there.
        if (mViewPager.getCurrentItem() < 1) {
            return;
        }
        mAnalyticsManager.sendEvent("Tutorial", "Tap", "Next");

        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        mViewPagerPosition = mViewPager.getCurrentItem();
    }

    /** 閉じるボタン押下処理 */
    @OnClick(R.id.tutorial_exit_button)
    public void onClickExitButton() {
        // The current index is sent, so with right-to-left pages a value of 0 means the user
        // closed on the last page.
        mAnalyticsManager.sendEvent("Tutorial", "Tap", "Close", mViewPager.getCurrentItem(), new AnalyticsParam[0]);
        if (mFirstView) {
            // チュートリアル表示済みを保存する
            MangaLifePreference.saveFirstViewTutorial(this, true);

            // TOPへ遷移
            Intent intent = new Intent(this, TopActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
            // Finishing removes the tutorial, so going back from the top screen does not return
            // here.
            finish();
        } else {
            finish();
        }
    }

    /** ViewPager位置変化時処理 */
    @OnPageChange(R.id.tutorial_viewpager)
    public void onPageChangeViewpager(int position) {
        mIndicator.setCurrentPosition(position);

        // A lower index is a later page, so moving to a lower index counts as Next. When the
        // position is unchanged, no event is sent.
        String event = position < mViewPagerPosition ? "Next" : "Prev";
        if (position != mViewPagerPosition) mAnalyticsManager.sendEvent("Tutorial", "Swipe", event);

        mViewPagerPosition = position;
        // Visibility follows the pager's current item, which at this point equals position.
        if (mViewPager.getCurrentItem() == 0){
            // 0は一番左(最後のページ)
            // 閉じるボタン表示＆次へ非表示
            mExitButton.setVisibility(View.VISIBLE);
            mNextButton.setVisibility(View.GONE);
            mPrevButton.setVisibility(View.VISIBLE);
        } else if(mViewPager.getCurrentItem() == 4) {
            // 4は一番右(最初のページ)
            // 閉じるボタン非表示＆前へ非表示
            mExitButton.setVisibility(View.GONE);
            mNextButton.setVisibility(View.VISIBLE);
            mPrevButton.setVisibility(View.GONE);
        } else {
            // 中間は全て表示
            mExitButton.setVisibility(View.GONE);
            mNextButton.setVisibility(View.VISIBLE);
            mPrevButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * チュートリアルIntent作成
     * @param firstView チュートリアルフローか手動表示か(true = チュートリアルフロー)
     * @return Intent
     */
    public static Intent createIntent(Context context, boolean firstView) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The key must match the one read in onCreate.
        intent.putExtra("firstView", firstView);
        return intent;
    }
}
