/*
 * Fills PayActivity's two injected fields from providers. The constructor, or create, keeps one
 * provider per dependency. injectMembers takes one instance from each provider and writes it
 * straight into the activity's protected fields through the static helpers, which can also be
 * called on their own. This must run before PayActivity uses either manager.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class PayActivity_MembersInjector implements MembersInjector<PayActivity> {
  private final Provider<VerifyManager> mVerifyManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public PayActivity_MembersInjector(
      Provider<VerifyManager> mVerifyManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mVerifyManagerProvider = mVerifyManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<PayActivity> create(
      Provider<VerifyManager> mVerifyManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new PayActivity_MembersInjector(mVerifyManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(PayActivity instance) {
    // Each call takes a fresh get() from the provider. Whether that returns a new or a shared
    // instance depends on the provider's binding.
    injectMVerifyManager(instance, mVerifyManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMVerifyManager(
      PayActivity instance, VerifyManager mVerifyManager) {
    instance.mVerifyManager = mVerifyManager;
  }

  public static void injectMAnalyticsManager(
      PayActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
