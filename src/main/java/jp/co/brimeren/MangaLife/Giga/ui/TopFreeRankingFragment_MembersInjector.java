/*
 * Fills the injected fields of a TopFreeRankingFragment from four providers: a ranking manager, an
 * analytics manager, an ad manager and a list adapter. The providers are fixed at construction,
 * either directly or through create. injectMembers then asks each provider for one value and hands
 * it to the matching static setter, in a fixed order: ranking manager, analytics manager, ad
 * manager, adapter. Each static inject method writes one package-visible field of the fragment
 * directly, so it can also be used alone to set a single field.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.manager.RankingManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class TopFreeRankingFragment_MembersInjector implements MembersInjector<TopFreeRankingFragment> {
  /**
   * Providers are held, not their values, so each injection pulls values at the time it runs.
   */
  private final Provider<RankingManager> mRankingManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<ElvetecAdManager> mAdManagerProvider;

  private final Provider<TopFreeListAdapter> mAdapterProvider;

  public TopFreeRankingFragment_MembersInjector(
      Provider<RankingManager> mRankingManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<ElvetecAdManager> mAdManagerProvider,
      Provider<TopFreeListAdapter> mAdapterProvider) {
    this.mRankingManagerProvider = mRankingManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mAdManagerProvider = mAdManagerProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<TopFreeRankingFragment> create(
      Provider<RankingManager> mRankingManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<ElvetecAdManager> mAdManagerProvider,
      Provider<TopFreeListAdapter> mAdapterProvider) {
    return new TopFreeRankingFragment_MembersInjector(
        mRankingManagerProvider, mAnalyticsManagerProvider, mAdManagerProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(TopFreeRankingFragment instance) {
    // Nothing is cached here: every call to injectMembers calls get on all four providers again.
    injectMRankingManager(instance, mRankingManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMAdManager(instance, mAdManagerProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMRankingManager(
      TopFreeRankingFragment instance, RankingManager mRankingManager) {
    instance.mRankingManager = mRankingManager;
  }

  public static void injectMAnalyticsManager(
      TopFreeRankingFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMAdManager(
      TopFreeRankingFragment instance, ElvetecAdManager mAdManager) {
    instance.mAdManager = mAdManager;
  }

  public static void injectMAdapter(
      TopFreeRankingFragment instance, TopFreeListAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
