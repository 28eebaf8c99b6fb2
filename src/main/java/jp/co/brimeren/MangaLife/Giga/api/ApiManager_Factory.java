/*
 * Builds ApiManager instances for dependency injection. provideInstance reads a Context and a
 * Retrofit from their providers and calls the constructor, so each get() creates a new manager.
 * create wraps the two providers, and newApiManager builds directly from values already held.
 */
package jp.co.brimeren.MangaLife.Giga.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiManager_Factory implements Factory<ApiManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ApiManager_Factory(Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiManager get() {
    return provideInstance(contextProvider, retrofitProvider);
  }

  public static ApiManager provideInstance(Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
    // Both providers are read on every call, so each manager gets whatever Context and Retrofit
    // the providers return at that moment.
    return new ApiManager(contextProvider.get(), retrofitProvider.get());
  }

  public static ApiManager_Factory create(Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
    return new ApiManager_Factory(contextProvider, retrofitProvider);
  }

  public static ApiManager newApiManager(Context context, Retrofit retrofit) {
    return new ApiManager(context, retrofit);
  }
}
