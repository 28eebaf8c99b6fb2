/*
 * Dagger member injector that fills DetailFreeActivity.mAnalyticsManager from a provider.
 * injectMembers asks the provider for a value on each call. Whether that value is a new instance
 * or a shared one depends on how the provider is bound.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class DetailFreeActivity_MembersInjector
    implements MembersInjector<DetailFreeActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public DetailFreeActivity_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<DetailFreeActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new DetailFreeActivity_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(DetailFreeActivity instance) {
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(
      DetailFreeActivity instance, AnalyticsManager mAnalyticsManager) {
    // This is a direct field write, which works because the field is protected and this class
    // shares its package.
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
