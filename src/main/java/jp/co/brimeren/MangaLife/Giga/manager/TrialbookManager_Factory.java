/*
 * Dagger factory for TrialbookManager, keeping a Context provider and an ApiManager provider. get
 * calls provideInstance, which asks each provider and returns a new manager every time. create
 * builds a factory around the providers, and newTrialbookManager constructs straight from the
 * given objects.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class TrialbookManager_Factory implements Factory<TrialbookManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public TrialbookManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public TrialbookManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static TrialbookManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // Context is taken first, matching the constructor's parameter order. A throwing provider
    // stops construction and propagates.
    return new TrialbookManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static TrialbookManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new TrialbookManager_Factory(contextProvider, apiManagerProvider);
  }

  public static TrialbookManager newTrialbookManager(Context context, ApiManager apiManager) {
    return new TrialbookManager(context, apiManager);
  }
}
