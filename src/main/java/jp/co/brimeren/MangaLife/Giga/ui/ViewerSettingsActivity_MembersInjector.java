/*
 * Fills a ViewerSettingsActivity's AnalyticsManager field. create wraps a Provider, and each
 * injectMembers call fetches one instance from that provider and assigns it through the static
 * injectMAnalyticsManager. Callers can also use injectMAnalyticsManager directly with an existing
 * instance, and the field stays null until one of these paths runs.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class ViewerSettingsActivity_MembersInjector implements MembersInjector<ViewerSettingsActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public ViewerSettingsActivity_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<ViewerSettingsActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
    return new ViewerSettingsActivity_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(ViewerSettingsActivity instance) {  
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(
      ViewerSettingsActivity instance, AnalyticsManager mAnalyticsManager) {  
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
