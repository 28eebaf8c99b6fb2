/*
 * Injects TutorialActivity's analytics field. create wraps a provider. Each injectMembers call
 * asks the provider for an AnalyticsManager and writes it into the activity's public
 * mAnalyticsManager field.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public TutorialActivity_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<TutorialActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new TutorialActivity_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // The provider is asked again on every injection, so whether activities share one manager
    // depends on the provider's scope.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(TutorialActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
