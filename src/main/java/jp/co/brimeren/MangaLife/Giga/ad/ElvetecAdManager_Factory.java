/*
 * Builds ElvetecAdManager instances for dependency injection. get() and provideInstance take a
 * Context from the provider and call the constructor on each call. create and newElvetecAdManager
 * are static shortcuts.
 */
package jp.co.brimeren.MangaLife.Giga.ad;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ElvetecAdManager_Factory implements Factory<ElvetecAdManager> {
  private final Provider<Context> contextProvider;

  public ElvetecAdManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ElvetecAdManager get() {
    return provideInstance(contextProvider);
  }

  public static ElvetecAdManager provideInstance(Provider<Context> contextProvider) {
    return new ElvetecAdManager(contextProvider.get());
  }

  public static ElvetecAdManager_Factory create(Provider<Context> contextProvider) {
    return new ElvetecAdManager_Factory(contextProvider);
  }

  /**
   * Builds a manager from a Context already in hand, without going through the provider.
   */
  public static ElvetecAdManager newElvetecAdManager(Context context) {
    return new ElvetecAdManager(context);
  }
}
