/*
 * Writes the two @Inject fields of a MagazineListFragment, taking a value from each Provider on
 * every injectMembers call; the fields are protected and this class shares their package, which
 * lets the static setters assign them directly.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class MagazineListFragment_MembersInjector implements MembersInjector<MagazineListFragment> {
  private final Provider<MagazineManager> mMagazineManagerProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public MagazineListFragment_MembersInjector(Provider<MagazineManager> mMagazineManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mMagazineManagerProvider = mMagazineManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<MagazineListFragment> create(Provider<MagazineManager> mMagazineManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new MagazineListFragment_MembersInjector(mMagazineManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(MagazineListFragment instance) {
    // Each call asks the providers again, so whether two fragments share a manager depends on how
    // those providers are scoped.
    injectMMagazineManager(instance, mMagazineManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMMagazineManager(MagazineListFragment instance, MagazineManager mMagazineManager) {
    instance.mMagazineManager = mMagazineManager;
  }

  public static void injectMAnalyticsManager(MagazineListFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
