/*
 * Builds and holds the object graph that supplies managers to the app's Application class, its
 * activities, fragments, a download dialog, a service and an HTTP client. A caller gets a Builder,
 * must give it an ApplicationModule, and calls build; the constructor then runs initialize, which
 * wires every Provider field in dependency order. Each public inject method forwards to a private
 * helper, which pulls instances from those providers and writes them into the target through its
 * generated MembersInjector. All manager providers are wrapped in DoubleCheck, so each manager is
 * created lazily on first request and then shared by every later injection made through this same
 * component; a separately built component gets its own set. The Context provider is not cached,
 * and TopFreeListAdapter is assembled anew on each request.
 */
package jp.co.brimeren.MangaLife.Giga.di.component;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.CustomApplication_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager_Factory;
import jp.co.brimeren.MangaLife.Giga.api.AbstractHttpClient;
import jp.co.brimeren.MangaLife.Giga.api.AbstractHttpClient_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.api.ApiManager_Factory;
import jp.co.brimeren.MangaLife.Giga.di.module.ApplicationModule;
import jp.co.brimeren.MangaLife.Giga.di.module.ApplicationModule_ProvideContextFactory;
import jp.co.brimeren.MangaLife.Giga.di.module.ApplicationModule_ProvideGoogleAnalyticsFactory;
import jp.co.brimeren.MangaLife.Giga.di.module.ApplicationModule_ProvideRetrofitFactory;
import jp.co.brimeren.MangaLife.Giga.di.module.ApplicationModule_ProvideTrackerFactory;
import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.DownloadManager;
import jp.co.brimeren.MangaLife.Giga.manager.DownloadManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.EpisodeManager;
import jp.co.brimeren.MangaLife.Giga.manager.EpisodeManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.IntroductionManager;
import jp.co.brimeren.MangaLife.Giga.manager.IntroductionManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.PushManager;
import jp.co.brimeren.MangaLife.Giga.manager.PushManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.RankingManager;
import jp.co.brimeren.MangaLife.Giga.manager.RankingManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.RecommendManager;
import jp.co.brimeren.MangaLife.Giga.manager.RecommendManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.TopManager;
import jp.co.brimeren.MangaLife.Giga.manager.TopManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.TrialbookManager;
import jp.co.brimeren.MangaLife.Giga.manager.TrialbookManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.UserStatusManager;
import jp.co.brimeren.MangaLife.Giga.manager.UserStatusManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager_Factory;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.GoogleAnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.GoogleAnalyticsManager_Factory;
import jp.co.brimeren.MangaLife.Giga.services.InitializeService;
import jp.co.brimeren.MangaLife.Giga.services.InitializeService_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.BaseBillingActionBarActivity;
import jp.co.brimeren.MangaLife.Giga.ui.BaseBillingActionBarActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfActivity;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfAllFragment;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfAllFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfDownloadedFragment;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfDownloadedFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.DetailDocumentActivity;
import jp.co.brimeren.MangaLife.Giga.ui.DetailDocumentActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.DetailDocumentFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DetailDocumentFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.DetailFreeActivity;
import jp.co.brimeren.MangaLife.Giga.ui.DetailFreeActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.DetailFreeFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DetailFreeFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentIntroductionActivity;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentIntroductionActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentIntroductionFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentIntroductionFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentListActivity;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentListActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentListFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentListFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.HomeNavigationDrawerFragment;
import jp.co.brimeren.MangaLife.Giga.ui.HomeNavigationDrawerFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.IntroductionActivity;
import jp.co.brimeren.MangaLife.Giga.ui.IntroductionActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.MagazineListActivity;
import jp.co.brimeren.MangaLife.Giga.ui.MagazineListActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.MagazineListFragment;
import jp.co.brimeren.MangaLife.Giga.ui.MagazineListFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.OtherActivity;
import jp.co.brimeren.MangaLife.Giga.ui.OtherActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.OtherNotificationFragment;
import jp.co.brimeren.MangaLife.Giga.ui.OtherNotificationFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.OtherViewerFragment;
import jp.co.brimeren.MangaLife.Giga.ui.OtherViewerFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.PayActivity;
import jp.co.brimeren.MangaLife.Giga.ui.PayActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.ShareImageActivity;
import jp.co.brimeren.MangaLife.Giga.ui.ShareImageActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.SplashActivity;
import jp.co.brimeren.MangaLife.Giga.ui.SplashActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.TopActivity;
import jp.co.brimeren.MangaLife.Giga.ui.TopActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.TopFreeListAdapter;
import jp.co.brimeren.MangaLife.Giga.ui.TopFreeListAdapter_Factory;
import jp.co.brimeren.MangaLife.Giga.ui.TopFreeRankingFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TopFreeRankingFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.TopMagazineCampaignFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TopMagazineCampaignFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.TopMagazineFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TopMagazineFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.TopMainFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TopMainFragment_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.TutorialActivity;
import jp.co.brimeren.MangaLife.Giga.ui.TutorialActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.ViewerActivity;
import jp.co.brimeren.MangaLife.Giga.ui.ViewerActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.ViewerSettingsActivity;
import jp.co.brimeren.MangaLife.Giga.ui.ViewerSettingsActivity_MembersInjector;
import jp.co.brimeren.MangaLife.Giga.ui.dialog.DownloadProgressDialog;
import jp.co.brimeren.MangaLife.Giga.ui.dialog.DownloadProgressDialog_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each Provider-typed field here gets a DoubleCheck wrapper once, in initialize, and nothing
   * reassigns it afterwards. The instance a provider hands out therefore stays the same for the
   * component's whole lifetime.
   */
  private Provider<PushManager> pushManagerProvider;
  /**
   * Kept as the bare factory rather than a DoubleCheck wrapper, so each get() asks the
   * ApplicationModule again instead of returning a cached value. The manager factories are handed
   * this provider itself, not a Context.
   */
  private ApplicationModule_ProvideContextFactory provideContextProvider;
  private Provider<ElvetecAdManager> elvetecAdManagerProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<ApiManager> apiManagerProvider;
  private Provider<VerifyManager> verifyManagerProvider;
  private Provider<GoogleAnalytics> provideGoogleAnalyticsProvider;
  private Provider<Tracker> provideTrackerProvider;
  private Provider<GoogleAnalyticsManager> googleAnalyticsManagerProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private Provider<UserStatusManager> userStatusManagerProvider;
  private Provider<MagazineManager> magazineManagerProvider;
  private Provider<DocumentManager> documentManagerProvider;
  private Provider<IntroductionManager> introductionManagerProvider;
  private Provider<TopManager> topManagerProvider;
  private Provider<RecommendManager> recommendManagerProvider;
  private Provider<RankingManager> rankingManagerProvider;
  /**
   * Set from the builder in initialize and read only by getTopFreeListAdapter, which calls the
   * module's context method directly instead of going through provideContextProvider.
   */
  private ApplicationModule applicationModule;
  private Provider<BacknumberManager> backnumberManagerProvider;
  private Provider<EpisodeManager> episodeManagerProvider;
  private Provider<TrialbookManager> trialbookManagerProvider;
  private Provider<DownloadManager> downloadManagerProvider;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * module; initialize can therefore read builder.applicationModule without a null check.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no module set; builders share nothing, and neither do
   * the components built from them.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assembles a TopFreeListAdapter from the module's context and the shared ad manager. No
   * provider caches it, so each TopFreeRankingFragment injection receives a distinct adapter,
   * while all of them share one ElvetecAdManager. It reads the applicationModule field, which
   * initialize sets before any inject call can happen.
   */
  private TopFreeListAdapter getTopFreeListAdapter() {
    return TopFreeListAdapter_Factory.newTopFreeListAdapter(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule),
        elvetecAdManagerProvider.get());
  }

  /**
   * Assigns the providers in an order where each one's inputs are already assigned. A factory's
   * create captures the field's current value, so a provider created before its dependency would
   * be handed null instead of that provider. DoubleCheck postpones each manager's construction to
   * its first get(), so wiring here does not run manager constructors.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // PushManager_Factory takes no dependencies, so this line could sit anywhere in the sequence.
    // Only CustomApplication and OtherNotificationFragment request it.
    this.pushManagerProvider =
        DoubleCheck.provider(PushManager_Factory.create());

    // Shared by ElvetecAdManager, ApiManager, GoogleAnalytics and every manager below. All of them
    // must be created after this assignment.
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);

    // ElvetecAdManager needs only the context provider. This one wrapper serves CustomApplication,
    // TopActivity, TopMainFragment, TopFreeRankingFragment and every TopFreeListAdapter.
    this.elvetecAdManagerProvider =
        DoubleCheck.provider(ElvetecAdManager_Factory.create(provideContextProvider));

    // Reads builder.applicationModule rather than the applicationModule field, which is not
    // assigned until later in this method; the two analytics module factories below do the same.
    this.provideRetrofitProvider =
        DoubleCheck.provider(ApplicationModule_ProvideRetrofitFactory.create(builder.applicationModule));

    // ApiManager combines the context and Retrofit providers, so both must be assigned above it.
    // Every factory below that takes apiManagerProvider receives this same wrapper, and so shares
    // a single ApiManager.
    this.apiManagerProvider =
        DoubleCheck.provider(ApiManager_Factory.create(provideContextProvider, provideRetrofitProvider));

    // VerifyManager reaches the billing activities through the BaseBillingActionBarActivity
    // injector, and reaches PayActivity through PayActivity's own injector.
    this.verifyManagerProvider =
        DoubleCheck.provider(VerifyManager_Factory.create(provideContextProvider, apiManagerProvider));

    // Start of a chain of four: GoogleAnalytics feeds Tracker, which feeds GoogleAnalyticsManager,
    // which feeds AnalyticsManager. Each line reads the field set on the line before, so none of
    // the four may move above the one it depends on.
    this.provideGoogleAnalyticsProvider =
        DoubleCheck.provider(ApplicationModule_ProvideGoogleAnalyticsFactory.create(builder.applicationModule, provideContextProvider));

    this.provideTrackerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideTrackerFactory.create(builder.applicationModule, provideGoogleAnalyticsProvider));

    this.googleAnalyticsManagerProvider =
        DoubleCheck.provider(GoogleAnalyticsManager_Factory.create(provideTrackerProvider));

    // Requested by most injection helpers below, and all of them receive this one instance,
    // including the classes that have two analytics fields.
    this.analyticsManagerProvider =
        DoubleCheck.provider(AnalyticsManager_Factory.create(googleAnalyticsManagerProvider));

    // UserStatusManager through DownloadManager each take the same two inputs: the context
    // provider and the shared ApiManager provider. Their order among themselves therefore does not
    // matter, as long as they stay after apiManagerProvider.
    this.userStatusManagerProvider =
        DoubleCheck.provider(UserStatusManager_Factory.create(provideContextProvider, apiManagerProvider));

    this.magazineManagerProvider =
        DoubleCheck.provider(MagazineManager_Factory.create(provideContextProvider, apiManagerProvider));

    this.documentManagerProvider =
        DoubleCheck.provider(DocumentManager_Factory.create(provideContextProvider, apiManagerProvider));

    this.introductionManagerProvider =
        DoubleCheck.provider(IntroductionManager_Factory.create(provideContextProvider, apiManagerProvider));

    this.topManagerProvider =
        DoubleCheck.provider(TopManager_Factory.create(provideContextProvider, apiManagerProvider));

    this.recommendManagerProvider =
        DoubleCheck.provider(RecommendManager_Factory.create(provideContextProvider, apiManagerProvider));

    this.rankingManagerProvider =
        DoubleCheck.provider(RankingManager_Factory.create(provideContextProvider, apiManagerProvider));
    // Stored here, after most providers, for getTopFreeListAdapter alone. Because the constructor
    // finishes initialize before returning, no inject call can reach that method while this field
    // is still unset.
    this.applicationModule = builder.applicationModule;

    // Shared by TopMagazineFragment, TopMagazineCampaignFragment, DetailDocumentFragment and
    // BookshelfAllFragment.
    this.backnumberManagerProvider =
        DoubleCheck.provider(BacknumberManager_Factory.create(provideContextProvider, apiManagerProvider));

    // Only DetailFreeFragment requests EpisodeManager.
    this.episodeManagerProvider =
        DoubleCheck.provider(EpisodeManager_Factory.create(provideContextProvider, apiManagerProvider));

    // Only InitializeService requests TrialbookManager, through its mTrialBookManager field.
    this.trialbookManagerProvider =
        DoubleCheck.provider(TrialbookManager_Factory.create(provideContextProvider, apiManagerProvider));

    // Only AbstractHttpClient requests DownloadManager.
    this.downloadManagerProvider =
        DoubleCheck.provider(DownloadManager_Factory.create(provideContextProvider, apiManagerProvider));
  }

  /**
   * Each public inject overload forwards to the private helper with the matching name and drops
   * its return value. Java picks the overload from the argument's static type, so a subclass
   * passed as its base type gets only the base type's fields.
   */
  @Override
  public void inject(CustomApplication customApplication) {
    injectCustomApplication(customApplication);
  }

  /**
   * Sets only the verify and analytics managers. Subclasses such as TopActivity have their own
   * overloads, which repeat these two injections and then add their own fields.
   */
  @Override
  public void inject(BaseBillingActionBarActivity baseBillingActionBarActivity) {
    injectBaseBillingActionBarActivity(baseBillingActionBarActivity);
  }

  /**
   * PayActivity goes through its own injector for the same two managers, rather than through
   * BaseBillingActionBarActivity's injector.
   */
  @Override
  public void inject(PayActivity payActivity) {
    injectPayActivity(payActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(ViewerActivity viewerActivity) {
    injectViewerActivity(viewerActivity);
  }

  @Override
  public void inject(TopActivity topActivity) {
    injectTopActivity(topActivity);
  }

  @Override
  public void inject(BookshelfActivity bookshelfActivity) {
    injectBookshelfActivity(bookshelfActivity);
  }

  @Override
  public void inject(IntroductionActivity introductionActivity) {
    injectIntroductionActivity(introductionActivity);
  }

  @Override
  public void inject(DocumentIntroductionActivity documentIntroductionActivity) {
    injectDocumentIntroductionActivity(documentIntroductionActivity);
  }

  @Override
  public void inject(DocumentListActivity documentListActivity) {
    injectDocumentListActivity(documentListActivity);
  }

  @Override
  public void inject(DetailDocumentActivity detailDocumentActivity) {
    injectDetailDocumentActivity(detailDocumentActivity);
  }

  @Override
  public void inject(DetailFreeActivity detailFreeActivity) {
    injectDetailFreeActivity(detailFreeActivity);
  }

  @Override
  public void inject(MagazineListActivity magazineListActivity) {
    injectMagazineListActivity(magazineListActivity);
  }

  @Override
  public void inject(OtherActivity otherActivity) {
    injectOtherActivity(otherActivity);
  }

  @Override
  public void inject(ViewerSettingsActivity viewerSettingsActivity) {
    injectViewerSettingsActivity(viewerSettingsActivity);
  }

  @Override
  public void inject(ShareImageActivity shareImageActivity) {
    injectShareImageActivity(shareImageActivity);
  }

  @Override
  public void inject(TutorialActivity tutorialActivity) {
    injectTutorialActivity(tutorialActivity);
  }

  @Override
  public void inject(TopMainFragment topMainFragment) {
    injectTopMainFragment(topMainFragment);
  }

  @Override
  public void inject(HomeNavigationDrawerFragment homeNavigationDrawerFragment) {
    injectHomeNavigationDrawerFragment(homeNavigationDrawerFragment);
  }

  @Override
  public void inject(TopFreeRankingFragment topFreeRankingFragment) {
    injectTopFreeRankingFragment(topFreeRankingFragment);
  }

  @Override
  public void inject(TopMagazineFragment topMagazineFragment) {
    injectTopMagazineFragment(topMagazineFragment);
  }

  @Override
  public void inject(TopMagazineCampaignFragment topMagazineCampaignFragment) {
    injectTopMagazineCampaignFragment(topMagazineCampaignFragment);
  }

  @Override
  public void inject(MagazineListFragment magazineListFragment) {
    injectMagazineListFragment(magazineListFragment);
  }

  @Override
  public void inject(DocumentListFragment documentListFragment) {
    injectDocumentListFragment(documentListFragment);
  }

  @Override
  public void inject(DetailDocumentFragment detailDocumentFragment) {
    injectDetailDocumentFragment(detailDocumentFragment);
  }

  @Override
  public void inject(DetailFreeFragment detailFreeFragment) {
    injectDetailFreeFragment(detailFreeFragment);
  }

  @Override
  public void inject(DocumentIntroductionFragment documentIntroductionFragment) {
    injectDocumentIntroductionFragment(documentIntroductionFragment);
  }

  @Override
  public void inject(BookshelfAllFragment bookshelfAllFragment) {
    injectBookshelfAllFragment(bookshelfAllFragment);
  }

  @Override
  public void inject(BookshelfDownloadedFragment bookshelfDownloadedFragment) {
    injectBookshelfDownloadedFragment(bookshelfDownloadedFragment);
  }

  @Override
  public void inject(OtherViewerFragment otherViewerFragment) {
    injectOtherViewerFragment(otherViewerFragment);
  }

  @Override
  public void inject(OtherNotificationFragment otherNotificationFragment) {
    injectOtherNotificationFragment(otherNotificationFragment);
  }

  @Override
  public void inject(DownloadProgressDialog downloadProgressDialog) {
    injectDownloadProgressDialog(downloadProgressDialog);
  }

  @Override
  public void inject(InitializeService initializeService) {
    injectInitializeService(initializeService);
  }

  @Override
  public void inject(AbstractHttpClient abstractHttpClient) {
    injectAbstractHttpClient(abstractHttpClient);
  }

  /**
   * Creates PushManager and ElvetecAdManager on first use if no earlier injection has. Later
   * injections, such as OtherNotificationFragment and TopActivity, receive these same instances.
   */
  private CustomApplication injectCustomApplication(CustomApplication instance) {
    CustomApplication_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
    CustomApplication_MembersInjector.injectMAdManager(instance, elvetecAdManagerProvider.get());
    return instance;
  }

  /**
   * Each helper fills fields through the generated MembersInjector of the class that declares
   * them, and returns the same instance it received.
   */
  private BaseBillingActionBarActivity injectBaseBillingActionBarActivity(BaseBillingActionBarActivity instance) {
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, verifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private PayActivity injectPayActivity(PayActivity instance) {
    PayActivity_MembersInjector.injectMVerifyManager(instance, verifyManagerProvider.get());
    PayActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * SplashActivity needs only UserStatusManager; this get() creates it if no earlier injection
   * has.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectMUserStatusManager(instance, userStatusManagerProvider.get());
    return instance;
  }

  private ViewerActivity injectViewerActivity(ViewerActivity instance) {
    ViewerActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * Sets the base-class fields first and TopActivity's own fields second; passing TopActivity to
   * the base injector compiles only because it is a subtype. The inherited analytics field and
   * TopActivity's mAnalyticsManager end up holding the same AnalyticsManager. The ad manager is
   * the one CustomApplication holds.
   */
  private TopActivity injectTopActivity(TopActivity instance) {
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, verifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    TopActivity_MembersInjector.injectMMagazineManager(instance, magazineManagerProvider.get());
    TopActivity_MembersInjector.injectMDocumentManager(instance, documentManagerProvider.get());
    TopActivity_MembersInjector.injectMAdManager(instance, elvetecAdManagerProvider.get());
    TopActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * Follows the same base-then-own pattern as TopActivity, so one AnalyticsManager reaches both of
   * the activity's analytics fields.
   */
  private BookshelfActivity injectBookshelfActivity(BookshelfActivity instance) {
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, verifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    BookshelfActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private IntroductionActivity injectIntroductionActivity(IntroductionActivity instance) {
    IntroductionActivity_MembersInjector.injectMIntroductionManager(instance, introductionManagerProvider.get());
    IntroductionActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private DocumentIntroductionActivity injectDocumentIntroductionActivity(DocumentIntroductionActivity instance) {
    DocumentIntroductionActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private DocumentListActivity injectDocumentListActivity(DocumentListActivity instance) {
    DocumentListActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * DetailDocumentActivity gets the billing base fields, unlike DetailFreeActivity below.
   */
  private DetailDocumentActivity injectDetailDocumentActivity(DetailDocumentActivity instance) {
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, verifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    DetailDocumentActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * DetailFreeActivity receives only AnalyticsManager and no base-class billing injection.
   */
  private DetailFreeActivity injectDetailFreeActivity(DetailFreeActivity instance) {
    DetailFreeActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * MagazineListActivity and OtherActivity below repeat the base-then-own sequence, each ending
   * with its own analytics field pointing at the shared instance.
   */
  private MagazineListActivity injectMagazineListActivity(MagazineListActivity instance) {
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, verifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    MagazineListActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private OtherActivity injectOtherActivity(OtherActivity instance) {
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, verifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    OtherActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private ViewerSettingsActivity injectViewerSettingsActivity(ViewerSettingsActivity instance) {
    ViewerSettingsActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private ShareImageActivity injectShareImageActivity(ShareImageActivity instance) {
    ShareImageActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
    TutorialActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * TopMainFragment receives the same ElvetecAdManager instance as CustomApplication and
   * TopActivity, not a copy.
   */
  private TopMainFragment injectTopMainFragment(TopMainFragment instance) {
    // Each of the five get() calls returns the cached instance if another injection already
    // requested that manager. TopManager and RecommendManager are requested only here.
    TopMainFragment_MembersInjector.injectMTopManager(instance, topManagerProvider.get());
    TopMainFragment_MembersInjector.injectMMagazineManager(instance, magazineManagerProvider.get());
    TopMainFragment_MembersInjector.injectMRecommendManager(instance, recommendManagerProvider.get());
    TopMainFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    TopMainFragment_MembersInjector.injectMAdManager(instance, elvetecAdManagerProvider.get());
    return instance;
  }

  private HomeNavigationDrawerFragment injectHomeNavigationDrawerFragment(HomeNavigationDrawerFragment instance) {
    HomeNavigationDrawerFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private TopFreeRankingFragment injectTopFreeRankingFragment(TopFreeRankingFragment instance) {
    // RankingManager is requested only by this fragment.
    TopFreeRankingFragment_MembersInjector.injectMRankingManager(instance, rankingManagerProvider.get());
    TopFreeRankingFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    TopFreeRankingFragment_MembersInjector.injectMAdManager(instance, elvetecAdManagerProvider.get());
    // The adapter is built with the same ElvetecAdManager that the line before wrote to
    // mAdManager, so the fragment and its adapter share one ad manager.
    TopFreeRankingFragment_MembersInjector.injectMAdapter(instance, getTopFreeListAdapter());
    return instance;
  }

  /**
   * TopMagazineFragment and TopMagazineCampaignFragment receive identical pairs: the shared
   * BacknumberManager and the shared AnalyticsManager.
   */
  private TopMagazineFragment injectTopMagazineFragment(TopMagazineFragment instance) {
    TopMagazineFragment_MembersInjector.injectMBacknumberManager(instance, backnumberManagerProvider.get());
    TopMagazineFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private TopMagazineCampaignFragment injectTopMagazineCampaignFragment(TopMagazineCampaignFragment instance) {
    TopMagazineCampaignFragment_MembersInjector.injectMBacknumberManager(instance, backnumberManagerProvider.get());
    TopMagazineCampaignFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private MagazineListFragment injectMagazineListFragment(MagazineListFragment instance) {
    MagazineListFragment_MembersInjector.injectMMagazineManager(instance, magazineManagerProvider.get());
    MagazineListFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private DocumentListFragment injectDocumentListFragment(DocumentListFragment instance) {
    // DocumentManager is the instance also given to TopActivity, DetailDocumentFragment,
    // DetailFreeFragment and DocumentIntroductionFragment.
    DocumentListFragment_MembersInjector.injectMDocumentManager(instance, documentManagerProvider.get());
    DocumentListFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private DetailDocumentFragment injectDetailDocumentFragment(DetailDocumentFragment instance) {
    DetailDocumentFragment_MembersInjector.injectMBacknumberManager(instance, backnumberManagerProvider.get());
    DetailDocumentFragment_MembersInjector.injectMDocumentManager(instance, documentManagerProvider.get());
    DetailDocumentFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private DetailFreeFragment injectDetailFreeFragment(DetailFreeFragment instance) {
    DetailFreeFragment_MembersInjector.injectMDocumentManager(instance, documentManagerProvider.get());
    DetailFreeFragment_MembersInjector.injectMEpisodeManager(instance, episodeManagerProvider.get());
    DetailFreeFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * DocumentIntroductionFragment receives no AnalyticsManager, unlike
   * DocumentIntroductionActivity.
   */
  private DocumentIntroductionFragment injectDocumentIntroductionFragment(DocumentIntroductionFragment instance) {
    DocumentIntroductionFragment_MembersInjector.injectMDocumentManager(instance, documentManagerProvider.get());
    return instance;
  }

  private BookshelfAllFragment injectBookshelfAllFragment(BookshelfAllFragment instance) {
    BookshelfAllFragment_MembersInjector.injectMBacknumberManager(instance, backnumberManagerProvider.get());
    BookshelfAllFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private BookshelfDownloadedFragment injectBookshelfDownloadedFragment(BookshelfDownloadedFragment instance) {
    BookshelfDownloadedFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private OtherViewerFragment injectOtherViewerFragment(OtherViewerFragment instance) {
    OtherViewerFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private OtherNotificationFragment injectOtherNotificationFragment(OtherNotificationFragment instance) {
    // This is the PushManager that CustomApplication received, or a new one created now if this
    // fragment asks first; either way, later requests get this same instance.
    OtherNotificationFragment_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
    OtherNotificationFragment_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private DownloadProgressDialog injectDownloadProgressDialog(DownloadProgressDialog instance) {
    DownloadProgressDialog_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private InitializeService injectInitializeService(InitializeService instance) {
    // MagazineManager is shared with TopActivity, TopMainFragment and MagazineListFragment.
    InitializeService_MembersInjector.injectMMagazineManager(instance, magazineManagerProvider.get());
    InitializeService_MembersInjector.injectMTrialBookManager(instance, trialbookManagerProvider.get());
    return instance;
  }

  private AbstractHttpClient injectAbstractHttpClient(AbstractHttpClient instance) {
    // This IntroductionManager is the same one IntroductionActivity receives.
    AbstractHttpClient_MembersInjector.injectMIntroductionManager(instance, introductionManagerProvider.get());
    AbstractHttpClient_MembersInjector.injectMDownloadManager(instance, downloadManagerProvider.get());
    return instance;
  }

  /**
   * Collects the one required ApplicationModule before a component can be built. Calling build
   * twice yields two components that share the module but not the cached managers.
   */
  public static final class Builder {
    /**
     * Null until applicationModule(...) is called; build rejects the builder while it is still
     * null.
     */
    private ApplicationModule applicationModule;
    
    /**
     * Private, so a Builder can only be obtained through DaggerApplicationComponent.builder().
     */
    private Builder() {}
    
    /**
     * Returns the interface type, so callers see only the inject methods that ApplicationComponent
     * declares.
     */
    public ApplicationComponent build() {
      // Catches a missing module at build time with a message naming ApplicationModule, instead of
      // letting a null reach initialize.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }
    
    public Builder applicationModule(ApplicationModule applicationModule) {
      // Preconditions.checkNotNull throws NullPointerException on null. A second call replaces the
      // earlier module, and the method returns this for chaining.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
