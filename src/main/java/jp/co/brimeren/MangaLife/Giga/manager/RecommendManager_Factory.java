/*
 * Dagger factory for RecommendManager, built from a Context provider and an ApiManager provider.
 * get and provideInstance fetch both dependencies and create a new manager on every call. create
 * stores the providers in a new factory, and newRecommendManager builds from plain objects without
 * providers.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class RecommendManager_Factory implements Factory<RecommendManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public RecommendManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public RecommendManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static RecommendManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // Context is obtained before ApiManager, following the constructor's parameter order. A
    // provider that throws aborts construction.
    return new RecommendManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static RecommendManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new RecommendManager_Factory(contextProvider, apiManagerProvider);
  }

  public static RecommendManager newRecommendManager(Context context, ApiManager apiManager) {
    return new RecommendManager(context, apiManager);
  }
}
