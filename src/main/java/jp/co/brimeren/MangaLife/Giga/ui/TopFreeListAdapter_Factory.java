package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;

/**
 * Builds TopFreeListAdapter from its context and ad manager providers. get() constructs a new
 * adapter every time and holds no instance itself.
 */
public final class TopFreeListAdapter_Factory implements Factory<TopFreeListAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<ElvetecAdManager> adManagerProvider;

  public TopFreeListAdapter_Factory(
      Provider<Context> contextProvider, Provider<ElvetecAdManager> adManagerProvider) {
    this.contextProvider = contextProvider;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public TopFreeListAdapter get() {
    return provideInstance(contextProvider, adManagerProvider);
  }

  public static TopFreeListAdapter provideInstance(
      Provider<Context> contextProvider, Provider<ElvetecAdManager> adManagerProvider) {
    return new TopFreeListAdapter(contextProvider.get(), adManagerProvider.get());
  }

  public static TopFreeListAdapter_Factory create(
      Provider<Context> contextProvider, Provider<ElvetecAdManager> adManagerProvider) {
    return new TopFreeListAdapter_Factory(contextProvider, adManagerProvider);
  }

  public static TopFreeListAdapter newTopFreeListAdapter(
      Context context, ElvetecAdManager adManager) {
    return new TopFreeListAdapter(context, adManager);
  }
}
