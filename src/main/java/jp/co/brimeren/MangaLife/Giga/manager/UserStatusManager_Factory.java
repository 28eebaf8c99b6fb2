/*
 * Dagger factory for UserStatusManager, constructed with a Context provider and an ApiManager
 * provider. get and provideInstance resolve both providers and build a new manager on each call.
 * create returns a new factory holding the providers, while newUserStatusManager needs no
 * providers at all.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;

public final class UserStatusManager_Factory implements Factory<UserStatusManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public UserStatusManager_Factory(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public UserStatusManager get() {
    return provideInstance(contextProvider, apiManagerProvider);
  }

  public static UserStatusManager provideInstance(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    // Context is resolved before ApiManager, in constructor order. If a provider fails, the
    // exception leaves get and no manager is returned.
    return new UserStatusManager(contextProvider.get(), apiManagerProvider.get());
  }

  public static UserStatusManager_Factory create(
      Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider) {
    return new UserStatusManager_Factory(contextProvider, apiManagerProvider);
  }

  public static UserStatusManager newUserStatusManager(Context context, ApiManager apiManager) {
    return new UserStatusManager(context, apiManager);
  }
}
