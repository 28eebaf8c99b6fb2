/*
 * Fills the activity's @Inject field. injectMembers takes one AnalyticsManager from the provider
 * and passes it to the static injectMAnalyticsManager, which assigns it straight to the activity's
 * protected field.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

/**
 * Sets the analytics manager on the activity. The provider is asked for an instance on every
 * injection.
 */
public final class DocumentIntroductionActivity_MembersInjector
    implements MembersInjector<DocumentIntroductionActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public DocumentIntroductionActivity_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<DocumentIntroductionActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new DocumentIntroductionActivity_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(DocumentIntroductionActivity instance) {
    // Whether repeated injections share one manager depends on the provider's own scoping, not on
    // this class.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(
      DocumentIntroductionActivity instance, AnalyticsManager mAnalyticsManager) {
    // This is a plain field write from the same package, so the activity's field cannot be made
    // private without breaking this line.
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
