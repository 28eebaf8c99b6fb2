/*
 * Fills the five injected manager fields of TopMainFragment from Dagger providers. injectMembers
 * calls get() on each provider once per call and passes the result to a static setter. The static
 * setters write the protected fields directly, which works because this class shares
 * TopMainFragment's package, and they can also be called one at a time. create is a factory that
 * does the same as the constructor.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.RecommendManager;
import jp.co.brimeren.MangaLife.Giga.manager.TopManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class TopMainFragment_MembersInjector implements MembersInjector<TopMainFragment> {
  /**
   * One provider per injected field, fixed at construction and asked for a value on every
   * injectMembers call.
   */
  private final Provider<TopManager> mTopManagerProvider;

  private final Provider<MagazineManager> mMagazineManagerProvider;

  private final Provider<RecommendManager> mRecommendManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<ElvetecAdManager> mAdManagerProvider;

  public TopMainFragment_MembersInjector(
      Provider<TopManager> mTopManagerProvider,
      Provider<MagazineManager> mMagazineManagerProvider,
      Provider<RecommendManager> mRecommendManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<ElvetecAdManager> mAdManagerProvider) {
    this.mTopManagerProvider = mTopManagerProvider;
    this.mMagazineManagerProvider = mMagazineManagerProvider;
    this.mRecommendManagerProvider = mRecommendManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mAdManagerProvider = mAdManagerProvider;
  }

  @Override
  public void injectMembers(TopMainFragment instance) {
    // Fields are set in declaration order; whether each get() returns a new or a shared instance
    // is decided by the provider's scope.
    injectMTopManager(instance, mTopManagerProvider.get());
    injectMMagazineManager(instance, mMagazineManagerProvider.get());
    injectMRecommendManager(instance, mRecommendManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMAdManager(instance, mAdManagerProvider.get());
  }

  public static MembersInjector<TopMainFragment> create(
      Provider<TopManager> mTopManagerProvider,
      Provider<MagazineManager> mMagazineManagerProvider,
      Provider<RecommendManager> mRecommendManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<ElvetecAdManager> mAdManagerProvider) {
    return new TopMainFragment_MembersInjector(
        mTopManagerProvider,
        mMagazineManagerProvider,
        mRecommendManagerProvider,
        mAnalyticsManagerProvider,
        mAdManagerProvider);
  }

  /**
   * Writes the field straight into the instance with no null check.
   */
  public static void injectMTopManager(TopMainFragment instance, TopManager mTopManager) {
    instance.mTopManager = mTopManager;
  }

  public static void injectMMagazineManager(
      TopMainFragment instance, MagazineManager mMagazineManager) {
    instance.mMagazineManager = mMagazineManager;
  }

  public static void injectMRecommendManager(
      TopMainFragment instance, RecommendManager mRecommendManager) {
    instance.mRecommendManager = mRecommendManager;
  }

  public static void injectMAnalyticsManager(
      TopMainFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMAdManager(TopMainFragment instance, ElvetecAdManager mAdManager) {
    instance.mAdManager = mAdManager;
  }
}
