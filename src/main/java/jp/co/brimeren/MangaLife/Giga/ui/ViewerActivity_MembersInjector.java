/*
 * Sets a ViewerActivity's AnalyticsManager field from a Provider. create wraps the provider, and
 * each injectMembers call asks it for an instance and assigns that instance through the static
 * injectMAnalyticsManager. That static method can also be called directly with an instance already
 * in hand.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class ViewerActivity_MembersInjector implements MembersInjector<ViewerActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public ViewerActivity_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<ViewerActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
    return new ViewerActivity_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(ViewerActivity instance) {  
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(
      ViewerActivity instance, AnalyticsManager mAnalyticsManager) {  
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
