/*
 * Dagger member injector for the detail document fragment. It holds one provider for each of the
 * fragment's three injected managers. On each injectMembers call it takes one value from every
 * provider and writes it straight into the matching fragment field. The static per-field methods
 * let each field be set on its own with any given value.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class DetailDocumentFragment_MembersInjector
    implements MembersInjector<DetailDocumentFragment> {
  private final Provider<BacknumberManager> mBacknumberManagerProvider;

  private final Provider<DocumentManager> mDocumentManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public DetailDocumentFragment_MembersInjector(
      Provider<BacknumberManager> mBacknumberManagerProvider,
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mBacknumberManagerProvider = mBacknumberManagerProvider;
    this.mDocumentManagerProvider = mDocumentManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  /**
   * Factory with the same arguments as the constructor; it keeps no state of its own beyond the
   * new injector.
   */
  public static MembersInjector<DetailDocumentFragment> create(
      Provider<BacknumberManager> mBacknumberManagerProvider,
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new DetailDocumentFragment_MembersInjector(
        mBacknumberManagerProvider, mDocumentManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(DetailDocumentFragment instance) {
    // Each provider's get is called on every injection, so whether fragments share a manager
    // depends on how that provider is bound. The fields are set in declaration order.
    injectMBacknumberManager(instance, mBacknumberManagerProvider.get());
    injectMDocumentManager(instance, mDocumentManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMBacknumberManager(
      DetailDocumentFragment instance, BacknumberManager mBacknumberManager) {
    // Direct field assignment works because the fields are protected and this class is in the
    // fragment's package.
    instance.mBacknumberManager = mBacknumberManager;
  }

  public static void injectMDocumentManager(
      DetailDocumentFragment instance, DocumentManager mDocumentManager) {
    instance.mDocumentManager = mDocumentManager;
  }

  public static void injectMAnalyticsManager(
      DetailDocumentFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
