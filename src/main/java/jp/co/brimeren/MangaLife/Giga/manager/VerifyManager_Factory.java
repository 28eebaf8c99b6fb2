/*
 * Builds VerifyManager instances for Dagger from a Context provider and an ApiManager provider.
 * get() hands off to provideInstance, which asks both providers for a value on every call, so each
 * get() yields a fresh VerifyManager. create() wraps the providers, and newVerifyManager() builds
 * one directly from values that are already in hand.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class VerifyManager_Factory implements Factory<VerifyManager> {
  private final Provider<Context> contextProvider;
  private final Provider<ApiManager> apiManagerProvider;

  public VerifyManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public VerifyManager get() {
    // Going through the static method keeps one construction path, shared by get() and by callers
    // that hold only the providers.
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static VerifyManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new VerifyManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static VerifyManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new VerifyManager_Factory(contextProvider, apiManagerProvider);
  }

  public static VerifyManager newVerifyManager(Context context, ApiManager apiManager) {
    return new VerifyManager(context, apiManager);
  }
}
