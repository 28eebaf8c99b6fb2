/*
 * Dagger factory that builds a MagazineManager from a Context provider and an ApiManager provider.
 * get and provideInstance ask both providers on each call and construct a new manager each time.
 * create only stores the providers, and newMagazineManager skips providers and uses the given
 * objects directly.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class MagazineManager_Factory implements Factory<MagazineManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public MagazineManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public MagazineManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static MagazineManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // Context is fetched before ApiManager, in the constructor's parameter order. If either
    // provider throws, no manager is built.
    return new MagazineManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static MagazineManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new MagazineManager_Factory(contextProvider, apiManagerProvider);
  }

  public static MagazineManager newMagazineManager(Context context, ApiManager apiManager) {
    return new MagazineManager(context, apiManager);
  }
}
