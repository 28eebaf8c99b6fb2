/*
 * Fills IntroductionActivity's injected introduction and analytics manager fields. injectMembers
 * takes one instance from each provider per call and hands it to the matching static setter, which
 * assigns the field directly; the setters can also be called alone with instances obtained
 * elsewhere.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.IntroductionManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class IntroductionActivity_MembersInjector
    implements MembersInjector<IntroductionActivity> {
  private final Provider<IntroductionManager> mIntroductionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public IntroductionActivity_MembersInjector(
      Provider<IntroductionManager> mIntroductionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mIntroductionManagerProvider = mIntroductionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  /**
   * Factory used to build the injector with both providers.
   */
  public static MembersInjector<IntroductionActivity> create(
      Provider<IntroductionManager> mIntroductionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new IntroductionActivity_MembersInjector(
        mIntroductionManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(IntroductionActivity instance) {
    // get runs on each injection, so whether activities share one manager depends on the
    // provider's scope.
    injectMIntroductionManager(instance, mIntroductionManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMIntroductionManager(
      IntroductionActivity instance, IntroductionManager mIntroductionManager) {
    // Direct field write; the field must not be private for this to compile.
    instance.mIntroductionManager = mIntroductionManager;
  }

  public static void injectMAnalyticsManager(
      IntroductionActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
