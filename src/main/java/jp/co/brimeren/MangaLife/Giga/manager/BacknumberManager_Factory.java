/*
 * Supplies BacknumberManager instances to Dagger. get() pulls a Context and an ApiManager from the
 * two providers and constructs a new manager on each call, keeping no instance itself. create
 * wraps the providers in a factory, and newBacknumberManager builds a manager directly from
 * objects that are already resolved.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class BacknumberManager_Factory implements Factory<BacknumberManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public BacknumberManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public BacknumberManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static BacknumberManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // The providers are asked at call time, so each manager gets whatever the providers return at
    // that moment.
    return new BacknumberManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static BacknumberManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new BacknumberManager_Factory(contextProvider, apiManagerProvider);
  }

  public static BacknumberManager newBacknumberManager(Context context, ApiManager apiManager) {
    return new BacknumberManager(context, apiManager);
  }
}
