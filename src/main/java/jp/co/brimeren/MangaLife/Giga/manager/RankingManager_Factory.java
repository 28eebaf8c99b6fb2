/*
 * Dagger factory for RankingManager, holding a Context provider and an ApiManager provider. get
 * delegates to provideInstance, which asks both providers and builds a fresh manager on each call.
 * create wraps the providers in a new factory, and newRankingManager builds directly from the
 * given objects.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class RankingManager_Factory implements Factory<RankingManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public RankingManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public RankingManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static RankingManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // Providers are called in constructor order, Context first. A provider failure propagates out
    // of get.
    return new RankingManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static RankingManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new RankingManager_Factory(contextProvider, apiManagerProvider);
  }

  public static RankingManager newRankingManager(Context context, ApiManager apiManager) {
    return new RankingManager(context, apiManager);
  }
}
