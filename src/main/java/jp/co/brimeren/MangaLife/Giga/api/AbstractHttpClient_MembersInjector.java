/*
 * Fills the two injected manager fields of an AbstractHttpClient from providers. Each
 * injectMembers call takes fresh values through get(). The static inject methods each set one
 * field and can also be used on their own. They can reach the protected fields because this class
 * is in the same package.
 */
package jp.co.brimeren.MangaLife.Giga.api;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.DownloadManager;
import jp.co.brimeren.MangaLife.Giga.manager.IntroductionManager;

public final class AbstractHttpClient_MembersInjector implements MembersInjector<AbstractHttpClient> {
  private final Provider<IntroductionManager> mIntroductionManagerProvider;
  private final Provider<DownloadManager> mDownloadManagerProvider;

  public AbstractHttpClient_MembersInjector(Provider<IntroductionManager> mIntroductionManagerProvider, Provider<DownloadManager> mDownloadManagerProvider) {
    this.mIntroductionManagerProvider = mIntroductionManagerProvider;
    this.mDownloadManagerProvider = mDownloadManagerProvider;
  }

  @Override
  public void injectMembers(AbstractHttpClient instance) {
    injectMIntroductionManager(instance, mIntroductionManagerProvider.get());
    injectMDownloadManager(instance, mDownloadManagerProvider.get());
  }

  public static MembersInjector<AbstractHttpClient> create(Provider<IntroductionManager> mIntroductionManagerProvider, Provider<DownloadManager> mDownloadManagerProvider) {
    return new AbstractHttpClient_MembersInjector(mIntroductionManagerProvider, mDownloadManagerProvider);
  }

  /**
   * Assigns the field directly, with no check on the instance or the value.
   */
  public static void injectMIntroductionManager(AbstractHttpClient instance, IntroductionManager mIntroductionManager) {
    instance.mIntroductionManager = mIntroductionManager;
  }

  public static void injectMDownloadManager(AbstractHttpClient instance, DownloadManager mDownloadManager) {
    instance.mDownloadManager = mDownloadManager;
  }
}
