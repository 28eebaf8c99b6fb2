/*
 * Supplies IntroductionManager instances to Dagger. get() asks the Context and ApiManager
 * providers for their values and constructs a new IntroductionManager on each call, keeping no
 * instance itself. create wraps the two providers in a factory, and newIntroductionManager builds
 * a manager from objects that are already resolved.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class IntroductionManager_Factory implements Factory<IntroductionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public IntroductionManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public IntroductionManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static IntroductionManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // The providers are consulted at call time, so each manager receives whatever they supply at
    // that moment.
    return new IntroductionManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static IntroductionManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new IntroductionManager_Factory(contextProvider, apiManagerProvider);
  }

  public static IntroductionManager newIntroductionManager(
      Context context, ApiManager apiManager) {
    return new IntroductionManager(context, apiManager);
  }
}
