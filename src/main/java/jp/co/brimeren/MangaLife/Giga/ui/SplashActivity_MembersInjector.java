/*
 * Supplies the user status manager to SplashActivity. create wraps a provider, and injectMembers
 * fetches one instance from it per call and hands it to the static setter, which assigns the
 * protected field directly.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.UserStatusManager;

/**
 * SplashActivity
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<UserStatusManager> mUserStatusManagerProvider;

  public SplashActivity_MembersInjector(Provider<UserStatusManager> mUserStatusManagerProvider) {
    this.mUserStatusManagerProvider = mUserStatusManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<UserStatusManager> mUserStatusManagerProvider) {
    return new SplashActivity_MembersInjector(mUserStatusManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // This must run before the activity uses the manager; SplashActivity triggers it through the
    // application component at the start of onCreate.
    injectMUserStatusManager(instance, mUserStatusManagerProvider.get());
  }

  public static void injectMUserStatusManager(SplashActivity instance,
      UserStatusManager mUserStatusManager) {
    instance.mUserStatusManager = mUserStatusManager;
  }
}
