/*
 * Supplies GoogleAnalyticsManager instances for Dagger around a Tracker taken from a provider.
 * get() forwards to provideInstance, which reads the provider each call, and create() only stores
 * it. newGoogleAnalyticsManager() builds directly from a Tracker already in hand.
 */
package jp.co.brimeren.MangaLife.Giga.manager.analytics;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleAnalyticsManager_Factory implements Factory<GoogleAnalyticsManager> {
  private final Provider<Tracker> trackerProvider;

  public GoogleAnalyticsManager_Factory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public GoogleAnalyticsManager get() {
    return provideInstance(trackerProvider);
  }

  public static GoogleAnalyticsManager provideInstance(Provider<Tracker> trackerProvider) {
    // Each call pulls the Tracker anew, so sharing one Tracker depends on how its provider is
    // scoped.
    return new GoogleAnalyticsManager(trackerProvider.get());
  }

  public static GoogleAnalyticsManager_Factory create(Provider<Tracker> trackerProvider) {
    return new GoogleAnalyticsManager_Factory(trackerProvider);
  }

  public static GoogleAnalyticsManager newGoogleAnalyticsManager(Tracker tracker) {
    return new GoogleAnalyticsManager(tracker);
  }
}
