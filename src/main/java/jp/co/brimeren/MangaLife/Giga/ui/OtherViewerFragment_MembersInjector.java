/*
 * Fills OtherViewerFragment's one @Inject field. injectMembers takes an AnalyticsManager from the
 * provider and passes it to the static setter, which assigns the protected field directly from
 * within the same package.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class OtherViewerFragment_MembersInjector implements MembersInjector<OtherViewerFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public OtherViewerFragment_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<OtherViewerFragment> create(Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
      return new OtherViewerFragment_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(OtherViewerFragment instance) {  
    // The provider is asked again on every call, so injecting a second time can put a different
    // instance in the field.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(OtherViewerFragment instance, AnalyticsManager mAnalyticsManager) {  
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
