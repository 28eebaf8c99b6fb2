/*
 * Fills the two injected fields of a TopMagazineCampaignFragment, its backnumber manager and its
 * analytics manager, from providers fixed at construction or through create. injectMembers draws
 * one value from each provider per call and passes it to the matching static setter, backnumber
 * manager first. Each static setter writes one field directly and can be used alone.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class TopMagazineCampaignFragment_MembersInjector implements MembersInjector<TopMagazineCampaignFragment> {
  private final Provider<BacknumberManager> mBacknumberManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public TopMagazineCampaignFragment_MembersInjector(
      Provider<BacknumberManager> mBacknumberManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mBacknumberManagerProvider = mBacknumberManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<TopMagazineCampaignFragment> create(
      Provider<BacknumberManager> mBacknumberManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new TopMagazineCampaignFragment_MembersInjector(mBacknumberManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(TopMagazineCampaignFragment instance) {
    // No value is cached: every call to injectMembers asks both providers again, so re-injecting a
    // fragment may give it different instances, depending on how the providers are bound.
    injectMBacknumberManager(instance, mBacknumberManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMBacknumberManager(TopMagazineCampaignFragment instance, BacknumberManager mBacknumberManager) {
    instance.mBacknumberManager = mBacknumberManager;
  }

  public static void injectMAnalyticsManager(TopMagazineCampaignFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
