/*
 * Sets the analytics manager on a BookshelfDownloadedFragment. injectMembers takes a value from
 * the stored provider and passes it to the static setter, which writes the field directly.
 * BookshelfDownloadedFragment.onAttach requests this through the application component, before the
 * pull-to-refresh listener can use the manager.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class BookshelfDownloadedFragment_MembersInjector implements MembersInjector<BookshelfDownloadedFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public BookshelfDownloadedFragment_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<BookshelfDownloadedFragment> create(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new BookshelfDownloadedFragment_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(BookshelfDownloadedFragment instance) {
    // The provider is asked on each injection, so its scope decides whether fragments share one
    // manager.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(BookshelfDownloadedFragment instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
