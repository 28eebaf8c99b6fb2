/*
 * Dagger factory for TopManager that takes a Context provider and an ApiManager provider. Every
 * get goes through provideInstance, which queries both providers and constructs a new manager.
 * create returns a new factory around the providers, and newTopManager constructs from given
 * objects.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class TopManager_Factory implements Factory<TopManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public TopManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public TopManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static TopManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // Dependencies are pulled in constructor order, Context then ApiManager. Any provider
    // exception escapes get.
    return new TopManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static TopManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new TopManager_Factory(contextProvider, apiManagerProvider);
  }

  public static TopManager newTopManager(Context context, ApiManager apiManager) {
    return new TopManager(context, apiManager);
  }
}
