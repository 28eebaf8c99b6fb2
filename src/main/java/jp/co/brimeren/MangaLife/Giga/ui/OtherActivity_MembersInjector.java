/*
 * Fills the injected fields of an OtherActivity from two Providers: the VerifyManager and
 * AnalyticsManager setters of BaseBillingActionBarActivity, then OtherActivity's own
 * mAnalyticsManager field.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

/**
 * Sets the base class's fields first, then this class's own field.
 */
public final class OtherActivity_MembersInjector
    implements MembersInjector<OtherActivity> {
  private final Provider<VerifyManager> mVerifyManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public OtherActivity_MembersInjector(
      Provider<VerifyManager> mVerifyManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mVerifyManagerProvider = mVerifyManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<OtherActivity> create(
      Provider<VerifyManager> mVerifyManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new OtherActivity_MembersInjector(mVerifyManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(OtherActivity instance) {
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, mVerifyManagerProvider.get());
    // The AnalyticsManager provider is asked twice, once for the base-class setter and once for
    // OtherActivity's own field on the next line; whether both receive one instance depends on the
    // provider's scope.
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(
      OtherActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
