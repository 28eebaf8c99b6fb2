/*
 * Supplies DownloadProgressDialog's injected analytics field. It keeps a Provider of
 * AnalyticsManager, and each injectMembers call takes one instance from it and stores it through
 * the static setter, which writes the protected field directly.
 */
package jp.co.brimeren.MangaLife.Giga.ui.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class DownloadProgressDialog_MembersInjector
    implements MembersInjector<DownloadProgressDialog> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public DownloadProgressDialog_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  @Override
  public void injectMembers(DownloadProgressDialog instance) {
    // get is called on every injection, so whether instances are shared depends on how the
    // provider is scoped.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static MembersInjector<DownloadProgressDialog> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new DownloadProgressDialog_MembersInjector(mAnalyticsManagerProvider);
  }

  public static void injectMAnalyticsManager(
      DownloadProgressDialog instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
