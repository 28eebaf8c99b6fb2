/*
 * Copies injected dependencies into a BookshelfAllFragment's fields. The injector keeps one
 * provider per dependency. injectMembers asks each provider for a value and passes it to a static
 * setter that writes the fragment field directly. The static setters can also be called on their
 * own to set a single field.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class BookshelfAllFragment_MembersInjector implements MembersInjector<BookshelfAllFragment> {
  private final Provider<BacknumberManager> mBacknumberManagerProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public BookshelfAllFragment_MembersInjector(
      Provider<BacknumberManager> mBacknumberManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mBacknumberManagerProvider = mBacknumberManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<BookshelfAllFragment> create(
      Provider<BacknumberManager> mBacknumberManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new BookshelfAllFragment_MembersInjector(
        mBacknumberManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(BookshelfAllFragment instance) {
    // Each call fetches new values from the providers, so whether fragments share a manager
    // instance depends on how the providers are scoped. The backnumber manager is set before the
    // analytics manager.
    injectMBacknumberManager(instance, mBacknumberManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMBacknumberManager(
      BookshelfAllFragment instance, BacknumberManager mBacknumberManager) {
    instance.mBacknumberManager = mBacknumberManager;
  }

  public static void injectMAnalyticsManager(
      BookshelfAllFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
