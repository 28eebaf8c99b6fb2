/*
 * Fills the fragment's two @Inject fields from providers. injectMembers takes one value from each
 * provider and passes it to the static setters, which write the fields directly; this requires the
 * fields to be non-private and in the same package.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class TopMagazineFragment_MembersInjector implements MembersInjector<TopMagazineFragment> {
  private final Provider<BacknumberManager> mBacknumberManagerProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  /**
   * The providers are stored rather than values, so each injectMembers call asks them again.
   */
  public TopMagazineFragment_MembersInjector(Provider<BacknumberManager> mBacknumberManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
    this.mBacknumberManagerProvider = mBacknumberManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<TopMagazineFragment> create(Provider<BacknumberManager> mBacknumberManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
      return new TopMagazineFragment_MembersInjector(mBacknumberManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(TopMagazineFragment instance) {  
    // The fields are set in a fixed order, but neither assignment depends on the other.
    injectMBacknumberManager(instance, mBacknumberManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMBacknumberManager(TopMagazineFragment instance, BacknumberManager mBacknumberManager) {
    instance.mBacknumberManager = mBacknumberManager;
  }

  public static void injectMAnalyticsManager(TopMagazineFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
