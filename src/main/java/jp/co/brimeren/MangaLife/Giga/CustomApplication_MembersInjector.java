/*
 * Fills CustomApplication's two @Inject fields. injectMembers takes one instance from each
 * Provider, the push manager first, and assigns it to the field directly, which requires those
 * fields to be non-private. Whether a Provider returns a new instance or a shared one depends on
 * the component's bindings.
 */
package jp.co.brimeren.MangaLife.Giga;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.manager.PushManager;

public final class CustomApplication_MembersInjector implements MembersInjector<CustomApplication> {
  private final Provider<PushManager> mPushManagerProvider;
  private final Provider<ElvetecAdManager> mAdManagerProvider;

  public CustomApplication_MembersInjector(Provider<PushManager> mPushManagerProvider, Provider<ElvetecAdManager> mAdManagerProvider) {
    this.mPushManagerProvider = mPushManagerProvider;
    this.mAdManagerProvider = mAdManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor with the same two providers.
   */
  public static MembersInjector<CustomApplication> create(Provider<PushManager> mPushManagerProvider, Provider<ElvetecAdManager> mAdManagerProvider) {
    return new CustomApplication_MembersInjector(mPushManagerProvider, mAdManagerProvider);
  }

  @Override
  public void injectMembers(CustomApplication instance) {
    injectMPushManager(instance, mPushManagerProvider.get());
    injectMAdManager(instance, mAdManagerProvider.get());
  }

  public static void injectMPushManager(CustomApplication instance, PushManager mPushManager) {
    instance.mPushManager = mPushManager;
  }

  public static void injectMAdManager(CustomApplication instance, ElvetecAdManager mAdManager) {
    instance.mAdManager = mAdManager;
  }
}
