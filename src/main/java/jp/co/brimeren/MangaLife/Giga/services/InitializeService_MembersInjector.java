/*
 * Assigns the two @Inject fields of InitializeService from providers. injectMembers takes one
 * instance from each provider per call and hands it to a static helper that writes the protected
 * field directly, which works because the helpers and the service share a package. create and the
 * constructor only keep the providers; no instance is obtained until injectMembers runs.
 */
package jp.co.brimeren.MangaLife.Giga.services;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.TrialbookManager;

public final class InitializeService_MembersInjector implements MembersInjector<InitializeService> {
  private final Provider<MagazineManager> mMagazineManagerProvider;

  private final Provider<TrialbookManager> mTrialBookManagerProvider;

  public InitializeService_MembersInjector(
      Provider<MagazineManager> mMagazineManagerProvider,
      Provider<TrialbookManager> mTrialBookManagerProvider) {
    this.mMagazineManagerProvider = mMagazineManagerProvider;
    this.mTrialBookManagerProvider = mTrialBookManagerProvider;
  }

  public static MembersInjector<InitializeService> create(
      Provider<MagazineManager> mMagazineManagerProvider,
      Provider<TrialbookManager> mTrialBookManagerProvider) {
    return new InitializeService_MembersInjector(
        mMagazineManagerProvider, mTrialBookManagerProvider);
  }

  @Override
  public void injectMembers(InitializeService instance) {
    // Each injection calls get again, so whether services share a manager depends on how the
    // provider is bound.
    injectMMagazineManager(instance, mMagazineManagerProvider.get());
    injectMTrialBookManager(instance, mTrialBookManagerProvider.get());
  }

  /**
   * The static helpers let callers set one field directly, without going through a provider.
   */
  public static void injectMMagazineManager(
      InitializeService instance, MagazineManager mMagazineManager) {
    instance.mMagazineManager = mMagazineManager;
  }

  public static void injectMTrialBookManager(
      InitializeService instance, TrialbookManager mTrialBookManager) {
    instance.mTrialBookManager = mTrialBookManager;
  }
}
