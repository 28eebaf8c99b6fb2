/*
 * Fills DocumentListFragment's two injected fields from their providers. injectMembers takes a
 * fresh value from each provider on every call and passes it to the static setters. The setters
 * write the protected fields directly, which works because this class is in the same package.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class DocumentListFragment_MembersInjector
    implements MembersInjector<DocumentListFragment> {
  private final Provider<DocumentManager> mDocumentManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public DocumentListFragment_MembersInjector(
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mDocumentManagerProvider = mDocumentManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<DocumentListFragment> create(
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new DocumentListFragment_MembersInjector(
        mDocumentManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(DocumentListFragment instance) {
    injectMDocumentManager(instance, mDocumentManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  /**
   * Static so that one field can be set on its own, without building an injector.
   */
  public static void injectMDocumentManager(
      DocumentListFragment instance, DocumentManager mDocumentManager) {
    instance.mDocumentManager = mDocumentManager;
  }

  public static void injectMAnalyticsManager(
      DocumentListFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
