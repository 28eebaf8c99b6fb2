/*
 * Fills MagazineListActivity's injected fields: first the base class's verify and analytics
 * managers through that class's static setters, then this class's own analytics field. The
 * analytics provider is asked twice per injection, so the two analytics fields hold the same
 * object only when the provider returns one.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class MagazineListActivity_MembersInjector
    implements MembersInjector<MagazineListActivity> {
  private final Provider<VerifyManager> mVerifyManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public MagazineListActivity_MembersInjector(
      Provider<VerifyManager> mVerifyManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mVerifyManagerProvider = mVerifyManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<MagazineListActivity> create(
      Provider<VerifyManager> mVerifyManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new MagazineListActivity_MembersInjector(mVerifyManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(MagazineListActivity instance) {
    // Base class fields are filled before this class's own field.
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, mVerifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // A second get call; with an unscoped provider this field gets a different instance from the
    // base class's.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(
      MagazineListActivity instance, AnalyticsManager mAnalyticsManager) {
    // Direct write to the activity's field, which must not be private.
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
