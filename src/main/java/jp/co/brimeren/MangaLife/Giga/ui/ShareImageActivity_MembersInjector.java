/*
 * Injects the analytics manager into a ShareImageActivity. create wraps a provider, and each
 * injectMembers call asks that provider for an instance and passes it to the static setter, which
 * writes the activity's field directly.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class ShareImageActivity_MembersInjector implements MembersInjector<ShareImageActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public ShareImageActivity_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<ShareImageActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new ShareImageActivity_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(ShareImageActivity instance) {
    // The provider is asked again on every call, so whether two activities share one manager
    // depends on how that provider is scoped.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(ShareImageActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
