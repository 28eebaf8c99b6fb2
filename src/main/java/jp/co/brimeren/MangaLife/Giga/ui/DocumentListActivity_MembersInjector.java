/*
 * Performs member injection for DocumentListActivity. injectMembers fetches an AnalyticsManager
 * from the provider, and the static injectMAnalyticsManager assigns it to the activity's protected
 * field.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

/**
 * Sets the analytics manager on the activity. The provider is asked for an instance on every
 * injection.
 */
public final class DocumentListActivity_MembersInjector
    implements MembersInjector<DocumentListActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public DocumentListActivity_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<DocumentListActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new DocumentListActivity_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(DocumentListActivity instance) {
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(
      DocumentListActivity instance, AnalyticsManager mAnalyticsManager) {
    // This is a plain assignment, so calling it again replaces the manager. It needs the field to
    // be visible within this package.
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
