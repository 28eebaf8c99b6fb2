/*
 * Exercises the home screen against the test server's catalogue. openTop opens TopActivity before
 * each test and keeps its pager; tab() moves the pager and returns that position's fragment view;
 * started() waits for the next intent the screen starts and consumes it. The tests cover the seven
 * tabs (feed and recommends, free ranking, magazine back numbers), the drawer entries, paging with
 * pull-to-refresh, an ad-enabled feed sized through Host.server() fields, and a screen destroyed
 * or recreated while its loads are pending. The one test that enlarges the server's pages resets
 * them in finally.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.host.Host;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.MangaLife.Giga.model.giga.HomeItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs and drawer, each showing the content server's catalogue. */
public class TopTabsTest extends HostedTest {

    /**
     * Set by openTop before each test; the tests that build their own TopActivity through a
     * controller leave them unused.
     */
    private TopActivity top;
    private ViewPager pager;

    @Before
    public void openTop() throws Exception {
        top = Screens.open(TopActivity.class, TopActivity.createIntent(RuntimeEnvironment.getApplication()));
        pager = top.findViewById(R.id.top_viewpager);
    }

    /**
     * The pager is moved first, without animation, so the fragment at that position has been made
     * before its view is read.
     */
    private View tab(int position) {
        pager.setCurrentItem(position, false);
        return ((TopPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Waits because screens start activities after loads or clicks. Taking the intent with get
     * removes it, so the next call sees only the one that follows.
     */
    private Intent started() throws Exception {
        Screens.waitFor(() -> shadowOf(top).peekNextStartedActivity() != null);
        return shadowOf(top).getNextStartedActivity();
    }

    /**
     * Both extras are checked along with the target class; 0 is the default for the id, so a
     * missing id extra fails the comparison.
     */
    private void assertOpensFreeDetail(Intent intent, int documentId, String title) {
        assertEquals(DetailFreeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(documentId, intent.getIntExtra(DetailFreeActivity.EXTRA_KEY_DOCUMENT_ID, 0));
        assertEquals(title, intent.getStringExtra(DetailFreeActivity.EXTRA_KEY_DOCUMENT_TITLE));
    }

    /** Titles of the feed's items: the free documents' and the magazines' issues. */
    private static List<String> feed(RecyclerView feed) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's item list and not its rows. Ad rows are not items, which is why the
        // ad test counts 57 items against 71 rows.
        for (HomeItem item : ((TopMainRecyclerAdapter) feed.getAdapter()).getItems()) {
            titles.add(item.isFreeDocument() ? item.getDocumentTitle() : item.getBookTitle());
        }
        return titles;
    }

    /** The recommend page shown at the position: the pager scrolled to it sits at the page's left. */
    private static View recommend(ViewPager recommends, int position) throws Exception {
        // After a jump without animation, the pager's scrollX equals the shown page's left edge
        // minus the padding. A child's index need not equal its position, so the loop matches
        // pages by that offset.
        recommends.setCurrentItem(position, false);
        Screens.waitShows(() -> recommends);
        for (int i = 0; i < recommends.getChildCount(); i++) {
            View page = recommends.getChildAt(i);
            if (page.getLeft() - recommends.getPaddingLeft() == recommends.getScrollX()) {
                return page;
            }
        }
        // Fails when no child sits at the scroll offset, for example when the page has not yet
        // been laid out.
        throw new AssertionError("recommend " + position + " not shown");
    }

    @Test
    public void topTabShowsRecommendsAndFeedAndOpensTheirDocuments() throws Exception {
        // tab() positions below follow this order: 0 Top, 1 Free, 2 to 5 the magazines, 6
        // Campaign.
        assertEquals(Arrays.asList("Top", "Free", "Manga Life Original", "Manga Life", "Manga Club",
                "Manga Life STORIA", "Campaign"), Screens.texts(top.findViewById(R.id.top_sliding_tabs)));

        // The feed's first page: the free documents by their latest episode, with the magazines.
        RecyclerView feed = tab(0).findViewById(R.id.top_main_recycler_view);
        // Free Series D is absent at first because it belongs to the second page.
        Screens.waitFor(() -> feed(feed).contains("Free Series C"));
        assertTrue(feed(feed).containsAll(Arrays.asList("Free Series A", "Free Series B", "Manga Life No. 12", "Campaign Book")));
        assertFalse(feed(feed).contains("Free Series D"));
        // Scrolled to its end, the feed loads its second page.
        Screens.waitShows(() -> {
            feed.scrollBy(0, 100000);
            return feed;
        }, "Free Series D");
        Screens.tapRow(feed, "Free Series D");
        assertOpensFreeDetail(started(), 604, "Free Series D");

        // Recommends running today: document 601 (free), book 3001, a web page, document 301.
        ViewPager recommends = tab(0).findViewById(R.id.top_main_recommend_view_pager);
        // Four recommends load; positions 0 and 3 are the free document and document 301.
        Screens.waitFor(() -> recommends.getAdapter().getCount() == 4);
        Screens.tap(recommend(recommends, 0));
        assertOpensFreeDetail(started(), 601, "Free Series A");
        // Document 301 is not free, so it opens the document detail screen. That screen lists the
        // document's title and both issues that carry it.
        Screens.tap(recommend(recommends, 3));
        Intent document = started();
        assertEquals(DetailDocumentActivity.class.getName(), document.getComponent().getClassName());
        DetailDocumentActivity detail = Screens.open(DetailDocumentActivity.class, document);
        Screens.waitShows(() -> detail.getWindow().getDecorView(), "Office Hours", "Manga Life No. 12", "Manga Life No. 11");
    }

    @Test
    public void freeRankingTabListsRanksUnderTheEndDate() throws Exception {
        // tab(1) is called on every poll. The ranking order B, A, C is checked against the rows
        // that follow the header.
        Screens.waitShows(() -> tab(1), "Free Series B", "Free Series A", "Free Series C");
        List<String> shown = Screens.texts(tab(1));
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // The header must start with today's date in the yyyy/MM/dd pattern, formatted in the
        // default time zone.
        assertTrue(shown.toString(), shown.get(0).startsWith("Ranking until " + today));
        // subList(1, 9) covers the ranks: number, title and author for ranks 1 and 2, then rank
        // 3's number and title.
        assertEquals(Arrays.asList("1", "Free Series B", "Nao Ota", "2", "Free Series A", "Sora Ueda", "3", "Free Series C"),
                shown.subList(1, 9));

        Screens.tapRow(tab(1), "Free Series A");
        assertOpensFreeDetail(started(), 601, "Free Series A");
    }

    @Test
    public void magazineTabsShowBackNumbersAndOpenIntroductions() throws Exception {
        // Each magazine tab loads its own back numbers; the campaign tab's grid holds exactly one
        // entry.
        Screens.waitShows(() -> tab(2), "Life Original No. 3");
        Screens.waitShows(() -> tab(4), "Manga Club No. 5");
        Screens.waitShows(() -> tab(5), "Storia No. 2");
        Screens.waitShows(() -> tab(6), "Campaign Book");
        assertEquals(1, ((GridView) tab(6).findViewById(R.id.top_magazine_gridview)).getCount());
        // Back numbers without the trial issue.
        Screens.waitShows(() -> tab(3), "Manga Life No. 12", "Manga Life No. 11");
        assertFalse(Screens.texts(tab(3)).contains("Manga Life Trial"));

        // The tap goes to the card's introduction button rather than the card itself. The
        // introductions screen then lists the issue's work titles and a description.
        View card = Screens.row(tab(3), "Manga Life No. 12");
        Screens.tap(card.findViewById(R.id.listitem_card_magazine_introduction_button));
        Intent intent = started();
        assertEquals(IntroductionActivity.class.getName(), intent.getComponent().getClassName());
        IntroductionActivity introductions = Screens.open(IntroductionActivity.class, intent);
        Screens.waitShows(() -> introductions.findViewById(R.id.introduction_list_view),
                "Office Hours", "Four panels at work.", "Four Seasons");
    }

    @Test
    public void drawerEntriesStartTheirScreens() throws Exception {
        // The drawer fragment's list takes the fragment's id.
        ListView entries = top.findViewById(R.id.top_navigation_drawer);
        // Waits for the last entry so the whole list is bound before its texts are read.
        Screens.waitShows(() -> entries, "Other");
        assertEquals(Arrays.asList("Subscribe", "All titles", "Magazines", "Bookshelf", "Other"), Screens.texts(entries));
        // Expected screens in the drawer's order. The first is given as a class-name string rather
        // than a class reference.
        String[] screens = {"jp.co.brimeren.commons.billing.utils.IabPurchaseActivity",
                DocumentListActivity.class.getName(), MagazineListActivity.class.getName(),
                BookshelfActivity.class.getName(), OtherActivity.class.getName()};
        // Each tap's intent is consumed by started(), so every iteration checks only its own
        // entry.
        for (int i = 0; i < screens.length; i++) {
            Screens.tapRow(entries, Screens.texts(entries).get(i));
            assertEquals(screens[i], started().getComponent().getClassName());
        }
    }

    @Test
    public void aPullWhileTheNextPageLoadsShowsTheRefreshedFeed() throws Exception {
        // Scrolled to its end, the feed asks for page two, and the answer waits in the main looper's queue.
        RecyclerView feed = tab(0).findViewById(R.id.top_main_recycler_view);
        Screens.waitFor(() -> feed(feed).contains("Free Series C"));
        // Each poll lays out a frame and scrolls to the end, until the last row has view type 2:
        // the progress row shown while page two is requested.
        Screens.waitFor(() -> {
            Screens.frame(feed);
            feed.scrollBy(0, 100000);
            return feed.getAdapter().getItemViewType(feed.getAdapter().getItemCount() - 1) == 2;  // progress row
        });
        // The pause gives the page-two request time to be answered, so the pull starts while that
        // answer is still pending.
        Thread.sleep(1000);
        SwipeRefreshLayout refresh = tab(0).findViewById(R.id.top_main_refresh);
        Screens.pull(refresh);
        // The refreshed feed is page one again, and paging goes on from it.
        Screens.waitFor(() -> !refresh.isRefreshing() && !feed(feed).contains("Free Series D"));
        assertTrue(feed(feed).contains("Free Series C"));
        // Paging still works from the refreshed feed: scrolling to the end loads D again.
        Screens.waitShows(() -> {
            feed.scrollBy(0, 100000);
            return feed;
        }, "Free Series D");
    }

    @Test
    public void feedWithAdsGivesEveryItemItsRow() throws Exception {
        // Waits until the first tab's ad manager is enabled, so the screen opened below builds its
        // feed with ads.
        ElvetecAdManager ads = ((TopMainFragment) ((TopPagerAdapter) pager.getAdapter()).getItem(0)).mAdManager;
        Screens.waitFor(ads::isEnable);
        // A 60-item page puts all 57 items on page one.
        Host.server().extraFeedItems = 48;
        Host.server().pageSize = 60;
        try {
            // 52 free documents and 5 magazines on one page, an ad after every 4 items: 71 rows.
            TopActivity withAds = Screens.open(TopActivity.class, TopActivity.createIntent(RuntimeEnvironment.getApplication()));
            RecyclerView feed = withAds.findViewById(R.id.top_main_recycler_view);
            Screens.waitFor(() -> feed(feed).size() == 57);
            // Worked count: 57 items with an ad after every 4 gives 57 / 4 = 14 ads, and 57 + 14 =
            // 71 rows.
            assertEquals(71, feed.getAdapter().getItemCount());
            // The oldest item shows last.
            Screens.waitShows(() -> {
                feed.scrollBy(0, 100000);
                return feed;
            }, "Extra Series 48");
        } finally {
            // Reset even when an assertion fails, so later tests do not see the enlarged feed.
            Host.server().extraFeedItems = 0;
            Host.server().pageSize = 0;
        }
    }

    @Test
    public void closingTopWhileTheMagazineTabsLoad() throws Exception {
        // setup() runs the activity through to resumed before the pager is moved.
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class,
                TopActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        // Tabs 2 to 4 are made and ask for their back numbers; the screen closes before the answers.
        ((ViewPager) controller.get().findViewById(R.id.top_viewpager)).setCurrentItem(3, false);
        // Destroyed with requests still out. Idling the main looper then delivers their answers to
        // the destroyed screen, and the test passes if nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recreatedTopShowsADownloadOnItsMagazineTab() throws Exception {
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class,
                TopActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        ((ViewPager) controller.get().findViewById(R.id.top_viewpager)).setCurrentItem(3, false);
        // Waits until the tab exists and shows issue 12, so the back numbers have loaded once
        // before the screen is recreated.
        Screens.waitFor(() -> shown(controller.get(), 3) != null && Screens.texts(shown(controller.get(), 3)).contains("Manga Life No. 12"));
        // Turned, the screen is made anew and its pager takes back the tabs it had.
        controller.recreate();
        TopActivity again = controller.get();
        Screens.waitShows(() -> shown(again, 3), "Manga Life No. 12");
        // The download button and then the dialog's positive button queue the download. Idling
        // lets the posted work run before the download is driven to its end.
        Screens.row(shown(again, 3), "Manga Life No. 12").findViewById(R.id.listitem_card_magazine_download_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadJobTest.awaitEnd(DownloadJobTest.runDownload());
        // The shown tab's card now offers reading.
        Screens.waitFor(() -> {
            Screens.waitShows(() -> shown(again, 3), "Manga Life No. 12");
            return Screens.row(shown(again, 3), "Manga Life No. 12")
                    .findViewById(R.id.listitem_card_magazine_read_button).getVisibility() == View.VISIBLE;
        });
    }

    /** The page the pager shows at the position. */
    private static View shown(TopActivity top, int position) {
        // Can return null before the page at that position exists; the waits above check for this
        // before reading texts.
        return Screens.shown(top.findViewById(R.id.top_viewpager), position);
    }
}
