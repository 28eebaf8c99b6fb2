/*
 * Supplies DownloadManager instances to Dagger. get() resolves a Context and an ApiManager from
 * the providers and constructs a new DownloadManager on each call, keeping no instance. create
 * wraps the providers in a factory, and newDownloadManager builds a manager from objects that are
 * already resolved.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class DownloadManager_Factory implements Factory<DownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public DownloadManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public DownloadManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static DownloadManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // The providers are read at call time, not when the factory is built, so a manager is only
    // created when it is asked for.
    return new DownloadManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static DownloadManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new DownloadManager_Factory(contextProvider, apiManagerProvider);
  }

  public static DownloadManager newDownloadManager(Context context, ApiManager apiManager) {
    return new DownloadManager(context, apiManager);
  }
}
