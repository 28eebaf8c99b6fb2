/*
 * Supplies EpisodeManager instances to Dagger. get() takes a Context and an ApiManager from the
 * providers and constructs a new EpisodeManager on every call, storing nothing. create wraps the
 * providers in a factory, and newEpisodeManager builds directly from objects that are already
 * resolved.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class EpisodeManager_Factory implements Factory<EpisodeManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public EpisodeManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public EpisodeManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static EpisodeManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // The providers are read only here, at creation time, so a manager is built only when it is
    // asked for.
    return new EpisodeManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static EpisodeManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new EpisodeManager_Factory(contextProvider, apiManagerProvider);
  }

  public static EpisodeManager newEpisodeManager(Context context, ApiManager apiManager) {
    return new EpisodeManager(context, apiManager);
  }
}
