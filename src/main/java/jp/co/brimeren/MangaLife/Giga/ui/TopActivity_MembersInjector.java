/*
 * Fills the injected fields of a TopActivity from five Providers kept since construction: two
 * values go to BaseBillingActionBarActivity through its static setters and four go to
 * TopActivity's own fields through the static setters below.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

/**
 * Sets the injected fields of TopActivity.
 */
public final class TopActivity_MembersInjector implements MembersInjector<TopActivity> {
  /**
   * One Provider per injected type; the AnalyticsManager one serves two fields, the base-class one
   * and TopActivity's own.
   */
  private final Provider<VerifyManager> mVerifyManagerProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;
  private final Provider<MagazineManager> mMagazineManagerProvider;
  private final Provider<DocumentManager> mDocumentManagerProvider;
  private final Provider<ElvetecAdManager> mAdManagerProvider;

  public TopActivity_MembersInjector(
      Provider<VerifyManager> mVerifyManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<MagazineManager> mMagazineManagerProvider,
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<ElvetecAdManager> mAdManagerProvider) {
    this.mVerifyManagerProvider = mVerifyManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mMagazineManagerProvider = mMagazineManagerProvider;
    this.mDocumentManagerProvider = mDocumentManagerProvider;
    this.mAdManagerProvider = mAdManagerProvider;
  }

  public static MembersInjector<TopActivity> create(
      Provider<VerifyManager> mVerifyManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<MagazineManager> mMagazineManagerProvider,
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<ElvetecAdManager> mAdManagerProvider) {
    return new TopActivity_MembersInjector(
        mVerifyManagerProvider,
        mAnalyticsManagerProvider,
        mMagazineManagerProvider,
        mDocumentManagerProvider,
        mAdManagerProvider);
  }

  @Override
  public void injectMembers(TopActivity instance) {
    // Base-class fields are set first, then this class's own fields.
    BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(instance, mVerifyManagerProvider.get());
    BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // MagazineManager, DocumentManager and the ad manager go only to TopActivity's own fields; the
    // base-class setters take just VerifyManager and AnalyticsManager.
    injectMMagazineManager(instance, mMagazineManagerProvider.get());
    injectMDocumentManager(instance, mDocumentManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMAdManager(instance, mAdManagerProvider.get());
  }

  /**
   * The static setters assign fields directly, so those fields must stay non-private and visible
   * from this package for injection to work.
   */
  public static void injectMMagazineManager(
      TopActivity instance, MagazineManager mMagazineManager) {
    instance.mMagazineManager = mMagazineManager;
  }

  public static void injectMDocumentManager(
      TopActivity instance, DocumentManager mDocumentManager) {
    instance.mDocumentManager = mDocumentManager;
  }

  public static void injectMAnalyticsManager(
      TopActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMAdManager(TopActivity instance, ElvetecAdManager mAdManager) {
    instance.mAdManager = mAdManager;
  }
}
