/*
 * Dagger member injector for the bookshelf activity. It fills the fields inherited from the
 * billing base activity and then the activity's own analytics field, each taken from its provider.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class BookshelfActivity_MembersInjector
    implements MembersInjector<BookshelfActivity> {
  private final Provider<VerifyManager> mVerifyManagerProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public BookshelfActivity_MembersInjector(
      Provider<VerifyManager> mVerifyManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mVerifyManagerProvider = mVerifyManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<BookshelfActivity> create(
      Provider<VerifyManager> mVerifyManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new BookshelfActivity_MembersInjector(
        mVerifyManagerProvider, mAnalyticsManagerProvider);
  }

  /**
   * The analytics provider is asked twice, once for the base class field and once for this class's
   * field of the same name, so the two fields hold the same object only if the provider returns
   * one.
   */
  @Override
  public void injectMembers(BookshelfActivity instance) {
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, mVerifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  /**
   * Static so other injectors can set this field on an instance directly.
   */
  public static void injectMAnalyticsManager(
      BookshelfActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
