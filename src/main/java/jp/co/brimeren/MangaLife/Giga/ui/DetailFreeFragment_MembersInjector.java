/*
 * Fills the three @Inject manager fields of DetailFreeFragment from providers. injectMembers takes
 * one instance from each provider at the moment it is called and assigns it through static
 * setters. Those setters write the fields directly, which requires the fields to be visible from
 * this package rather than private.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.EpisodeManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class DetailFreeFragment_MembersInjector implements MembersInjector<DetailFreeFragment> {
  private final Provider<DocumentManager> mDocumentManagerProvider;
  private final Provider<EpisodeManager> mEpisodeManagerProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  /**
   * Keeps the providers themselves, not instances, so each injectMembers call gets its values from
   * the providers anew.
   */
  public DetailFreeFragment_MembersInjector(
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<EpisodeManager> mEpisodeManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mDocumentManagerProvider = mDocumentManagerProvider;
    this.mEpisodeManagerProvider = mEpisodeManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  /**
   * Static factory that only forwards its three providers to the constructor.
   */
  public static MembersInjector<DetailFreeFragment> create(
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<EpisodeManager> mEpisodeManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new DetailFreeFragment_MembersInjector(mDocumentManagerProvider, mEpisodeManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(DetailFreeFragment instance) {
    // The three fields are assigned in order: document manager, episode manager, then analytics
    // manager.
    injectMDocumentManager(instance, mDocumentManagerProvider.get());
    injectMEpisodeManager(instance, mEpisodeManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMDocumentManager(DetailFreeFragment instance, DocumentManager mDocumentManager) {
    instance.mDocumentManager = mDocumentManager;
  }

  public static void injectMEpisodeManager(DetailFreeFragment instance, EpisodeManager mEpisodeManager) {
    instance.mEpisodeManager = mEpisodeManager;
  }

  public static void injectMAnalyticsManager(DetailFreeFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
