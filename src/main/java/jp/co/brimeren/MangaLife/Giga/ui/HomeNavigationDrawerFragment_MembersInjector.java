/*
 * Sets HomeNavigationDrawerFragment's single injected field, mAnalyticsManager. Each injectMembers
 * call takes a new value from the provider and passes it to the static setter, which writes the
 * protected field directly from the same package.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class HomeNavigationDrawerFragment_MembersInjector
    implements MembersInjector<HomeNavigationDrawerFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public HomeNavigationDrawerFragment_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  /**
   * Only stores the provider; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<HomeNavigationDrawerFragment> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new HomeNavigationDrawerFragment_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(HomeNavigationDrawerFragment instance) {
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(
      HomeNavigationDrawerFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
