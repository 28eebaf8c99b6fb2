/*
 * Supplies AnalyticsManager instances for Dagger, taking the GoogleAnalyticsManager each one wraps
 * from a provider. get() forwards to provideInstance, which reads the provider on every call, so
 * whether instances are reused depends on the provider given to create(). newAnalyticsManager()
 * skips providers entirely.
 */
package jp.co.brimeren.MangaLife.Giga.manager.analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsManager_Factory implements Factory<AnalyticsManager> {
  private final Provider<GoogleAnalyticsManager> gaManagerProvider;

  public AnalyticsManager_Factory(Provider<GoogleAnalyticsManager> gaManagerProvider) {
    this.gaManagerProvider = gaManagerProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(gaManagerProvider);
  }

  public static AnalyticsManager provideInstance(Provider<GoogleAnalyticsManager> gaManagerProvider) {
    // The provider is read here rather than in the constructor, so the dependency is resolved only
    // when an instance is requested.
    return new AnalyticsManager(gaManagerProvider.get());
  }

  public static AnalyticsManager_Factory create(
      Provider<GoogleAnalyticsManager> gaManagerProvider) {
    return new AnalyticsManager_Factory(gaManagerProvider);
  }

  public static AnalyticsManager newAnalyticsManager(GoogleAnalyticsManager gaManager) {
    return new AnalyticsManager(gaManager);
  }
}
