/*
 * Fills the two injected fields of BaseBillingActionBarActivity from providers. injectMembers
 * takes one VerifyManager and one AnalyticsManager from the providers on each call and assigns
 * them directly, which needs those fields to be non-private. The static inject methods set a
 * single field on their own.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class BaseBillingActionBarActivity_MembersInjector
    implements MembersInjector<BaseBillingActionBarActivity> {
  private final Provider<VerifyManager> mVerifyManagerProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public BaseBillingActionBarActivity_MembersInjector(
      Provider<VerifyManager> mVerifyManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mVerifyManagerProvider = mVerifyManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  /**
   * Factory the component calls with its two providers; the argument order is VerifyManager first,
   * then AnalyticsManager.
   */
  public static MembersInjector<BaseBillingActionBarActivity> create(
      Provider<VerifyManager> mVerifyManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
      return new BaseBillingActionBarActivity_MembersInjector(mVerifyManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(BaseBillingActionBarActivity instance) {
    // The providers are asked on every injection, so whether an activity gets a shared or a new
    // instance depends on how each provider is scoped.
    injectMVerifyManager(instance, mVerifyManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMVerifyManager(BaseBillingActionBarActivity instance, VerifyManager mVerifyManager) {
    // Writes the field directly, so the instance must already exist and its onCreate performs the
    // injection after super.onCreate.
    instance.mVerifyManager = mVerifyManager;
  }

  public static void injectMAnalyticsManager(BaseBillingActionBarActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
