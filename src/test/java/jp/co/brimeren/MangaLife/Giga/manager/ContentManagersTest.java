/*
 * Checks each content manager, injected from the app's DI component into a screen subclass,
 * against the content server that Host starts. Expected answers are recomputed from
 * catalogue.json, read from the test classpath. rows turns a catalogue array into a stream of row
 * objects, newest sorts the ids of matching rows by days_ago (smallest first) and ids maps an
 * answer list to its ids. Several tests store a token or user status partway through, so the later
 * assertions in that test expect the filtered answers.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.di.component.ApplicationComponent;
import jp.co.brimeren.MangaLife.Giga.host.Host;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Episode;
import jp.co.brimeren.MangaLife.Giga.model.giga.HomeItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Introduction;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.model.giga.PagerItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.RankingItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.RankingPagerItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Recommend;
import jp.co.brimeren.MangaLife.Giga.services.InitializeService;
import jp.co.brimeren.MangaLife.Giga.ui.DetailDocumentFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DetailFreeFragment;
import jp.co.brimeren.MangaLife.Giga.ui.IntroductionActivity;
import jp.co.brimeren.MangaLife.Giga.ui.PayActivity;
import jp.co.brimeren.MangaLife.Giga.ui.SplashActivity;
import jp.co.brimeren.MangaLife.Giga.ui.TopFreeRankingFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TopMainFragment;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.commons.billing.utils.Purchase;

/**
 * Each manager, as the app's DI graph hands it to its screen, against the replacement content
 * server: the answers must be what the catalogue (stubs/server/data/catalogue.json) implies.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentManagersTest {

    /**
     * Parsed once per class in startServer; every expected list is derived from it.
     */
    private static JsonObject catalogue;

    // The screens' injected fields, read through subclasses the component fills.
    static class Splash extends SplashActivity { UserStatusManager status() { return mUserStatusManager; } }
    /**
     * Exposes the three managers injected into TopMainFragment, so one injection serves both
     * top-screen tests.
     */
    static class Top extends TopMainFragment {
        TopManager top() { return mTopManager; }
        MagazineManager magazine() { return mMagazineManager; }
        RecommendManager recommend() { return mRecommendManager; }
    }
    static class Init extends InitializeService { TrialbookManager trial() { return mTrialBookManager; } }
    static class Free extends DetailFreeFragment {
        DocumentManager document() { return mDocumentManager; }
        EpisodeManager episode() { return mEpisodeManager; }
    }
    static class Doc extends DetailDocumentFragment { BacknumberManager backnumber() { return mBacknumberManager; } }
    static class Ranking extends TopFreeRankingFragment { RankingManager ranking() { return mRankingManager; } }
    static class Intro extends IntroductionActivity { IntroductionManager intro() { return mIntroductionManager; } }
    static class Pay extends PayActivity { VerifyManager verify() { return mVerifyManager; } }

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the content server at most once per JVM, shared with any other hosted test in the
        // same run.
        Host.server();
        // Read from the classpath rather than from the server, so the expectations do not depend
        // on the server's answers.
        catalogue = new JsonParser().parse(new InputStreamReader(
                ContentManagersTest.class.getResourceAsStream("/server/catalogue.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ApplicationComponent component() {
        return CustomApplication.get(app()).getComponent();
    }

    /** Ids of the catalogue rows of one kind that pass the filter, newest (fewest days ago) first. */
    private static List<Integer> newest(String kind, Predicate<JsonObject> filter) {
        // Sorting a sequential stream is stable, so rows with equal days_ago keep catalogue order;
        // for example, days_ago 5, 1, 3 yield the ids of the 1, 3 and 5 rows in that order.
        return rows(kind).filter(filter).sorted(Comparator.comparingInt(r -> r.get("days_ago").getAsInt()))
                .map(r -> r.get("id").getAsInt()).collect(Collectors.toList());
    }

    private static java.util.stream.Stream<JsonObject> rows(String kind) {
        // Every element of the named array must be a JSON object; getAsJsonObject throws
        // otherwise.
        return StreamSupport.stream(catalogue.getAsJsonArray(kind).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static <T> List<Integer> ids(List<T> items, Function<T, Integer> id) {
        return items.stream().map(id).collect(Collectors.toList());
    }

    @Test
    public void statusFollowsTheStoredToken() {
        Splash splash = new Splash();
        component().inject(splash);
        // With no stored token the status is 0 and 0 is stored; once a token is saved, both become
        // 1.
        assertEquals(0, (int) splash.status().requestStatus().toBlocking().single());
        assertEquals(0, MangaLifePreference.loadUserStatus(app()));

        MangaLifePreference.saveToken(app(), "purchase-token");
        assertEquals(1, (int) splash.status().requestStatus().toBlocking().single());
        assertEquals(1, MangaLifePreference.loadUserStatus(app()));
    }

    @Test
    public void topListsFreeDocumentsByLatestEpisodeAndRecommendsOnlyCurrentOnes() {
        Top top = new Top();
        component().inject(top);
        // Free documents by their latest episode, newest first, a page at a time.
        List<Integer> expected = rows("documents").filter(d -> d.get("type").getAsInt() == 6)
                .sorted(Comparator.comparingInt(d -> latestEpisode(d.get("id").getAsInt()).get("days_ago").getAsInt()))
                .map(d -> d.get("id").getAsInt()).collect(Collectors.toList());
        int size = catalogue.get("page_size").getAsInt();
        List<HomeItem> items = new java.util.ArrayList<>();
        Pager pager = new Pager();
        // Asks for page 1 first, then follows getNextPage until the last answer's pager is on its
        // last page; the fresh Pager is only replaced, never read, on the first pass because page
        // == 1 short-circuits.
        for (int page = 1; page == 1 || !pager.isLastPage(); page = pager.getNextPage()) {
            // As TopMainFragment pages: one request may bring a sparse page and the next.
            for (PagerItem<HomeItem> answer : top.top().requestTop(page).toList().toBlocking().single()) {
                pager = answer.getPager();
                items.addAll(answer.getItems());
            }
        }
        // Ceiling division: 7 expected documents with a page size of 3 give (7 + 3 - 1) / 3 = 3
        // pages.
        assertEquals((expected.size() + size - 1) / size, pager.getMaxPage());
        assertEquals(expected, ids(items, HomeItem::getDocumentId));
        for (HomeItem item : items) {
            // Each item names that document's latest episode.
            assertEquals(latestEpisode(item.getDocumentId()).get("number").getAsInt(), item.getFreeEpisodeNumber());
            assertTrue(item.isFreeDocument());
        }

        List<Recommend> recommends = top.recommend().requestDocument().toBlocking().single();
        // Expected recommends are the rows whose window holds today (start_day below 0, end_day 0
        // or more), in catalogue order.
        assertEquals(rows("recommends").filter(r -> r.get("start_day").getAsInt() < 0 && r.get("end_day").getAsInt() >= 0)
                .map(r -> r.get("id").getAsInt()).collect(Collectors.toList()), ids(recommends, Recommend::getRecommendId));
    }

    private static JsonObject latestEpisode(int documentId) {
        // The newest episode is the one with the smallest days_ago; get() throws if the document
        // has no episode.
        return rows("episodes").filter(e -> e.get("document").getAsInt() == documentId)
                .min(Comparator.comparingInt(e -> e.get("days_ago").getAsInt())).get();
    }

    @Test
    public void magazinesAreTheCurrentIssuesFilteredByUserStatusAndTrialsAreStored() {
        Top top = new Top();
        component().inject(top);
        // Current books in catalogue order, as the list must come while the stored user status is
        // still the default.
        List<Integer> current = rows("books").filter(b -> b.get("current").getAsBoolean())
                .map(b -> b.get("id").getAsInt()).collect(Collectors.toList());
        assertEquals(current, ids(top.magazine().requestEnabledMagazineList().toBlocking().single(), MagazineItem::getBookId));
        for (int id : current) {
            // Fetching the list also stores each current book, none of them marked as trial.
            assertFalse(DbUtil.getDownloadBook(id).isTrialBook());
        }
        // With user status 1, the books whose target is 2 drop out of the same list.
        MangaLifePreference.saveUserStatus(app(), 1);
        assertEquals(rows("books").filter(b -> b.get("current").getAsBoolean() && b.get("target").getAsInt() != 2)
                        .map(b -> b.get("id").getAsInt()).collect(Collectors.toList()),
                ids(top.magazine().requestEnabledMagazineList().toBlocking().single(), MagazineItem::getBookId));

        MagazineItem backIssue = top.magazine().requestMagazine(3000).toBlocking().single();
        assertEquals("Manga Life No. 11", backIssue.getBookTitle());
        assertEquals(1, backIssue.getUserTargetType());

        Init init = new Init();
        component().inject(init);
        // Trial books must come newest first, and the first of them is stored marked as trial.
        List<MagazineItem> trials = init.trial().requestTrialBook().toBlocking().single();
        assertEquals(newest("books", b -> b.get("trial").getAsBoolean()), ids(trials, MagazineItem::getBookId));
        assertTrue(DbUtil.getDownloadBook(trials.get(0).getBookId()).isTrialBook());
    }

    @Test
    public void documentsAreListedByTypeNewestFirstWithTheirEpisodes() {
        Free free = new Free();
        component().inject(free);
        PagerItem<DocumentItem> life = free.document().requestDocumentList(3, 1).toBlocking().single();
        // The type-3 list holds every type-3 document, newest first, and fits on a single page.
        assertEquals(newest("documents", d -> d.get("type").getAsInt() == 3), ids(life.getItems(), DocumentItem::getDocumentId));
        assertTrue(life.getPager().isLastPage());

        DocumentItem office = free.document().requestDocument(301).toBlocking().single();
        assertEquals("Office Hours", office.getDocumentTitle());
        assertEquals(2, office.getCharacters().size());

        List<Episode> episodes = free.episode().requestAllEpisode(601).toBlocking().single();
        // Sort key header * 1000 + number, descending; header 1 number 2 (1002) precedes header 1
        // number 1 (1001), which holds only while episode numbers stay below 1000.
        List<Integer> numbers = rows("episodes").filter(e -> e.get("document").getAsInt() == 601)
                .map(e -> e.get("header").getAsInt() * 1000 + e.get("number").getAsInt())
                .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        assertEquals(numbers, ids(episodes, e -> e.getFreeEpisodeHeaderNumber() * 1000 + e.getFreeEpisodeNumber()));
        // The catalogue's newer episode of 601 is of the other type, the first one normal.
        assertEquals(Episode.FREE_EPISODE_TYPE_OTHER, episodes.get(0).getFreeEpisodeType());
        assertEquals(Episode.FREE_EPISODE_TYPE_NORMAL, episodes.get(1).getFreeEpisodeType());
    }

    @Test
    public void backNumbersArePagedAndFilteredPerList() {
        Doc doc = new Doc();
        component().inject(doc);
        BacknumberManager manager = doc.backnumber();
        // Bookshelf: every non-trial book, three a page.
        List<Integer> shelf = newest("books", b -> !b.get("trial").getAsBoolean());
        // Three books per page: the first six non-trial books fill pages 1 and 2, and page 3 comes
        // back empty; subList(3, 6) needs at least six such books.
        BacknumberManager.BacknumberItem first = manager.requestBookshelf(1).toBlocking().single();
        BacknumberManager.BacknumberItem second = manager.requestBookshelf(2).toBlocking().single();
        assertEquals(shelf.subList(0, 3), ids(first.getBacknumbers(), Backnumber::getBookId));
        assertEquals(shelf.subList(3, 6), ids(second.getBacknumbers(), Backnumber::getBookId));
        assertEquals(2, first.getPager().getMaxPage());
        assertTrue(second.getPager().isLastPage());
        assertTrue(manager.requestBookshelf(3).toBlocking().single().getBacknumbers().isEmpty());
        // The sixth book was stored in the database when its page was fetched.
        assertNotNull(DbUtil.getDownloadBook(shelf.get(5)));

        // A subscriber (token) does not see books for non-subscribers (target 2).
        MangaLifePreference.saveToken(app(), "purchase-token");
        // The subscriber expectation removes target-2 books from the same non-trial, newest-first
        // list.
        List<Integer> subscriber = newest("books", b -> !b.get("trial").getAsBoolean() && b.get("target").getAsInt() != 2);
        assertEquals(subscriber.subList(0, 3), ids(manager.requestBookshelf(1).toBlocking().single().getBacknumbers(), Backnumber::getBookId));

        // The type-3 back-number list: non-trial books of type 3, newest first.
        assertEquals(newest("books", b -> !b.get("trial").getAsBoolean() && b.get("type").getAsInt() == 3),
                ids(manager.requestMagazine(3, 1).toBlocking().single().getBacknumbers(), Backnumber::getBookId));
        // Books holding document 301: trial issues included.
        List<Integer> holding = rows("introductions").filter(i -> i.get("document").getAsInt() == 301)
                .map(i -> i.get("book").getAsInt()).collect(Collectors.toList());
        // Trial issues count here, unlike on the bookshelf, because the filter takes any book that
        // holds document 301.
        assertEquals(newest("books", b -> holding.contains(b.get("id").getAsInt())),
                ids(manager.requestDocument(301, 1).toBlocking().single().getBacknumbers(), Backnumber::getBookId));
    }

    @Test
    public void rankingsFollowTheCatalogueOrderPageByPage() {
        Ranking ranking = new Ranking();
        component().inject(ranking);
        // Document order of the type-0 ranking row; the first page must match it in full, ranked 1
        // to 3.
        List<Integer> free = ranked(0);
        RankingPagerItem freePage = ranking.ranking().requestFreeRanking(1).toBlocking().single();
        assertEquals(free, ids(freePage.getItems(), RankingItem::getDocumentId));
        assertEquals(Arrays.asList(1, 2, 3), ids(freePage.getItems(), RankingItem::getRank));
        assertNotNull(freePage.getEndDate());

        List<Integer> pay = ranked(1);
        RankingPagerItem last = ranking.ranking().requestPayRanking(2).toBlocking().single();
        // Page 2 of the pay ranking starts at the fourth document and carries ranks 4 and 5, so
        // this list holds five documents at three per page.
        assertEquals(pay.subList(3, pay.size()), ids(last.getItems(), RankingItem::getDocumentId));
        assertEquals(Arrays.asList(4, 5), ids(last.getItems(), RankingItem::getRank));
        assertTrue(last.getPager().isLastPage());
    }

    private static List<Integer> ranked(int type) {
        // Takes the first ranking row of the given type; get() throws if there is none.
        JsonObject ranking = rows("rankings").filter(r -> r.get("type").getAsInt() == type).findFirst().get();
        return StreamSupport.stream(ranking.getAsJsonArray("documents").spliterator(), false)
                .map(JsonElement::getAsInt).collect(Collectors.toList());
    }

    @Test
    public void introductionsAreTheBooksSectionsInOrder() {
        Intro intro = new Intro();
        component().inject(intro);
        List<Introduction> sections = intro.intro().requestIntroduction(8001).toBlocking().single();
        // Sections come in the catalogue order of the introduction rows for book 8001.
        assertEquals(rows("introductions").filter(i -> i.get("book").getAsInt() == 8001)
                .map(i -> i.get("document").getAsInt()).collect(Collectors.toList()), ids(sections, Introduction::getDocumentId));
        // The first two sections must carry different access keys.
        assertFalse(sections.get(0).getContentAccessKey().equals(sections.get(1).getContentAccessKey()));
        // A book with no introductions yields an empty list rather than an error.
        assertTrue(intro.intro().requestIntroduction(9999).toBlocking().single().isEmpty());
    }

    @Test
    public void licenceVerificationRefusesAPurchase() throws Exception {
        Pay pay = new Pay();
        component().inject(pay);
        // Built through the declared five-string constructor by reflection, with setAccessible
        // allowing the call.
        Constructor<Purchase> owned = Purchase.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        owned.setAccessible(true);
        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"jp.co.brimeren.mangalife.giga.subscription.001\"}";
        Purchase purchase = owned.newInstance("jp.co.brimeren.mangalife.giga.subscription.001", "GPA.1", "token", json, "sig");
        // The server's verification answer for this purchase must be false.
        assertFalse(pay.verify().requestVerify(purchase).toBlocking().single());
    }
}
