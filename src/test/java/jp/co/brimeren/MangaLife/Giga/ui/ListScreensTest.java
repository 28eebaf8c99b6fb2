/*
 * Drives the drawer's list screens under Robolectric against the hosted test server and checks
 * what they show and which screen each tap opens. Each test opens an activity through Screens and
 * waits with Screens.waitShows until the server's answers have bound rows. It then taps a row by
 * its text and reads either the intent the shadow activity recorded or the fragment now in the
 * container. Rows are matched by exact text, so the expected strings must match what the server
 * hands out. The last two tests cover edge cases: a stored free episode whose document the server
 * no longer lists, and screens destroyed while their requests are still answering.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.host.Host;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbFreeEpisode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the drawer opens: all documents with their details, the magazines, and Other. */
public class ListScreensTest extends HostedTest {

    /**
     * Robolectric's application for the running test, used as the context of the intents built
     * here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Jumps without smooth scrolling, then takes the view of the fragment the adapter hands back
     * for that position. The view can be null until that fragment exists, which is why callers
     * pass this inside a lambda that waitShows calls again on each try.
     */
    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void documentListTabsOpenDocumentAndFreeDetails() throws Exception {
        // The six tab titles must appear in this order; later steps rely on tab and page indexes
        // matching it, so "Manga Life" is index 2.
        DocumentListActivity list = Screens.open(DocumentListActivity.class, new Intent(app, DocumentListActivity.class));
        TabLayout tabs = list.findViewById(R.id.document_list_tab_layout);
        ViewPager pager = list.findViewById(R.id.document_list_view_pager);
        assertEquals(Arrays.asList("Manga Life WIN", "Manga Life Original", "Manga Life", "Manga Club",
                "Manga Life STORIA", "Campaign"), Screens.texts(tabs));

        Screens.waitShows(() -> page(pager, 0), "Free Series A", "Free Series B", "Free Series C");
        Screens.tapRow(page(pager, 0), "Free Series A");
        // tapRow only records the started intent; Robolectric does not launch it, so the detail
        // activity is built by hand from that intent.
        Intent free = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailFreeActivity.class.getName(), free.getComponent().getClassName());
        DetailFreeActivity freeDetail = Screens.open(DetailFreeActivity.class, free);
        // Each episode row reads header number, 話, episode number and title, as the stored episode
        // in the fourth test shows.
        Screens.waitShows(() -> freeDetail.findViewById(R.id.detail_free_recycler_view), "1話 1 The Start", "1話 2 The Middle");

        // Selecting the tab moves the pager, so page(pager, 2) then returns the "Manga Life" page.
        tabs.getTabAt(2).select();
        Screens.waitShows(() -> page(pager, 2), "Office Hours", "Four panels at work.", "Ken Sato", "Four Seasons");
        Screens.tapRow(page(pager, 2), "Office Hours");
        Intent document = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailDocumentActivity.class.getName(), document.getComponent().getClassName());
        DetailDocumentActivity detail = Screens.open(DetailDocumentActivity.class, document);
        // Back numbers holding the document: the two issues and the trial.
        Screens.waitShows(() -> detail.findViewById(R.id.detail_documenet_recycler_view),
                "Manga Life No. 12", "Manga Life No. 11", "Manga Life Trial");
        // The description is also expected outside the back-number list, so the whole decor view
        // is searched.
        Screens.waitShows(() -> detail.getWindow().getDecorView(), "Four panels at work.");
    }

    @Test
    public void magazineListShowsEachCurrentIssue() throws Exception {
        MagazineListActivity magazines = Screens.open(MagazineListActivity.class, new Intent(app, MagazineListActivity.class));
        ListView list = magazines.findViewById(R.id.magazine_list);
        Screens.waitShows(() -> list, "Campaign", "Campaign Book", "Storia", "Storia No. 2", "Manga Life", "Manga Life No. 12");
        // Five rows in all, although only three magazine and issue pairs are named above.
        assertEquals(5, list.getAdapter().getCount());
        View row = Screens.row(list, "Manga Life No. 12");
        // For this issue the row offers download and hides read.
        assertEquals(View.VISIBLE, row.findViewById(R.id.listitem_magazine_download_button).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.listitem_magazine_read_button).getVisibility());
    }

    @Test
    public void otherScreenOpensItsSubScreens() throws Exception {
        OtherActivity other = Screens.open(OtherActivity.class, new Intent(app, OtherActivity.class));
        ListView menu = other.findViewById(R.id.menu_list);
        assertTrue(Screens.texts(other.findViewById(R.id.version_text)).get(0).contains("1.6.2"));
        assertEquals(Arrays.asList("Viewer settings", "Notification settings", "Terms of use", "Privacy policy", "Tutorial"),
                Screens.texts(menu));

        // Parallel arrays: tapping entries[i] must put a screens[i] fragment in the container and
        // set the title to that entry.
        String[] entries = {"Viewer settings", "Notification settings", "Terms of use"};
        Class<?>[] screens = {OtherViewerFragment.class, OtherNotificationFragment.class, OtherWebviewFragment.class};
        for (int i = 0; i < screens.length; i++) {
            Screens.tapRow(other.findViewById(R.id.menu_list), entries[i]);
            Fragment shown = other.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(screens[i], shown.getClass());
            assertEquals(entries[i], other.getTitle().toString());
            // Pops back to the menu; the lambda looks up menu_list again each time, so a recreated
            // list view is still found.
            other.getSupportFragmentManager().popBackStackImmediate();
            Screens.waitShows(() -> other.findViewById(R.id.menu_list), "Privacy policy", "Tutorial");
        }
        // The privacy entry reuses a container fragment and passes the page address as its "url"
        // argument, taken from the other_url_privacy string.
        Screens.tapRow(other.findViewById(R.id.menu_list), "Privacy policy");
        assertEquals(other.getString(R.string.other_url_privacy),
                other.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("url"));
        other.getSupportFragmentManager().popBackStackImmediate();
        Screens.waitShows(() -> other.findViewById(R.id.menu_list), "Tutorial");
        Screens.tapRow(other.findViewById(R.id.menu_list), "Tutorial");
        Intent tutorial = shadowOf(other).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The read defaults to true, so only an extra explicitly set to false passes.
        assertFalse(tutorial.getBooleanExtra("firstView", true));
    }

    @Test
    public void freeDetailWithoutItsDocumentOpensNoViewer() throws Exception {
        // An episode kept from an earlier visit of a document the server no longer has.
        DbFreeEpisode kept = new DbFreeEpisode();
        // Same id as the intent below, which the server does not answer for; the other fields are
        // filled so the row can bind.
        kept.documentId = 699;
        kept.headerNumber = 1;
        kept.episodeNumber = 1;
        kept.title = "Kept";
        kept.url = Host.server().baseUrl() + "images/episode-1.jpg";
        kept.trimmingUrl = Host.server().baseUrl() + "images/wide-1.jpg";
        kept.fileVersion = 1;
        kept.viewType = DbFreeEpisode.TYPE_NORMAL;
        kept.publicTime = new Date();
        kept.save();
        DetailFreeActivity detail = Screens.open(DetailFreeActivity.class, DetailFreeActivity.createIntent(app, 699, "Gone", ""));
        RecyclerView episodes = detail.findViewById(R.id.detail_free_recycler_view);
        Screens.waitShows(() -> episodes, "1話 1 Kept");
        // Waits for the refresh to finish so the server's answer, which lacks document 699, has
        // arrived before the tap.
        Screens.waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) detail.findViewById(R.id.detail_free_refresh)).isRefreshing());

        Screens.tapRow(episodes, "1話 1 Kept");
        // No viewer is started; a toast with error_open_viewer is shown instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.error_open_viewer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensClosedWhileTheirAnswersArrive() throws Exception {
        // The document list: tabs 2 to 4 ask for their documents, and the screen closes before the answers.
        ActivityController<DocumentListActivity> list = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent(app, DocumentListActivity.class)).setup();
        ((ViewPager) list.get().findViewById(R.id.document_list_view_pager)).setCurrentItem(3, false);
        // Destroyed straight after setup, so the pages' requests are still pending; idling then
        // delivers their answers to a closed screen, and the test passes only if nothing throws.
        list.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // A free detail pulled to refresh: the last answer to come in posts the spinner's end, and
        // the screen closes before that runs.
        ActivityController<DetailFreeActivity> free = Robolectric.buildActivity(DetailFreeActivity.class,
                DetailFreeActivity.createIntent(app, 601, "Free Series A", "")).setup();
        TextView author = free.get().findViewById(R.id.author_text);
        RecyclerView episodes = free.get().findViewById(R.id.detail_free_recycler_view);
        android.support.v4.widget.SwipeRefreshLayout refresh = free.get().findViewById(R.id.detail_free_refresh);
        // The first load is done once the author, both episodes and a stopped spinner are all
        // shown.
        Screens.waitFor(() -> "Sora Ueda".contentEquals(author.getText()) && episodes.getAdapter().getItemCount() == 2
                && !refresh.isRefreshing());
        // Index 0 counts author text changes and index 1 counts episode insertions, both from the
        // refresh's answers.
        int[] answers = new int[2];
        author.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                answers[0]++;
            }

            public void afterTextChanged(android.text.Editable s) {
            }
        });
        episodes.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                answers[1]++;
            }
        });
        Screens.pull(refresh);
        // Running one task at a time stops as soon as both answers have landed, leaving the posted
        // spinner end still queued; the destroy below then makes idle run it on a closed screen.
        Screens.stepUntil(() -> answers[0] > 0 && answers[1] > 0);
        free.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
