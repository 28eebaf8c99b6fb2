/*
 * Fills OtherNotificationFragment's @Inject fields. injectMembers takes one value from each
 * provider, PushManager first and then AnalyticsManager, and passes each to a static setter. The
 * setters assign the fields directly, which works because the fields are package-private and this
 * class is in the same package.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.PushManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class OtherNotificationFragment_MembersInjector implements MembersInjector<OtherNotificationFragment> {
  private final Provider<PushManager> mPushManagerProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public OtherNotificationFragment_MembersInjector(Provider<PushManager> mPushManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
    this.mPushManagerProvider = mPushManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<OtherNotificationFragment> create(Provider<PushManager> mPushManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {  
      return new OtherNotificationFragment_MembersInjector(mPushManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(OtherNotificationFragment instance) {  
    injectMPushManager(instance, mPushManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMPushManager(OtherNotificationFragment instance, PushManager mPushManager) {  
    instance.mPushManager = mPushManager;
  }

  public static void injectMAnalyticsManager(OtherNotificationFragment instance, AnalyticsManager mAnalyticsManager) {  
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
