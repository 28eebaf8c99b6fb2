/*
 * Supplies DocumentManager instances to Dagger. get() asks the Context and ApiManager providers
 * for their current values and builds a new DocumentManager each time, holding no instance itself.
 * create wraps the providers in a factory, and newDocumentManager constructs directly from objects
 * that are already resolved.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class DocumentManager_Factory implements Factory<DocumentManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public DocumentManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public DocumentManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static DocumentManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // A fresh manager is built on every call, so sharing one instance depends on how the caller
    // scopes this factory.
    return new DocumentManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static DocumentManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new DocumentManager_Factory(contextProvider, apiManagerProvider);
  }

  public static DocumentManager newDocumentManager(Context context, ApiManager apiManager) {
    return new DocumentManager(context, apiManager);
  }
}
