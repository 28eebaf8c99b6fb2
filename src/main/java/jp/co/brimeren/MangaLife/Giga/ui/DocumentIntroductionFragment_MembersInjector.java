/*
 * Fills the fragment's @Inject field. injectMembers takes one DocumentManager from the provider
 * and passes it to the static injectMDocumentManager, which assigns it directly to the fragment's
 * protected field.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;

/**
 * Sets the document manager on the fragment. The provider is asked for an instance on every
 * injection.
 */
public final class DocumentIntroductionFragment_MembersInjector
    implements MembersInjector<DocumentIntroductionFragment> {
  private final Provider<DocumentManager> mDocumentManagerProvider;

  public DocumentIntroductionFragment_MembersInjector(
      Provider<DocumentManager> mDocumentManagerProvider) {
    this.mDocumentManagerProvider = mDocumentManagerProvider;
  }

  public static MembersInjector<DocumentIntroductionFragment> create(
      Provider<DocumentManager> mDocumentManagerProvider) {
    return new DocumentIntroductionFragment_MembersInjector(mDocumentManagerProvider);
  }

  @Override
  public void injectMembers(DocumentIntroductionFragment instance) {
    // Each call asks the provider again, so any sharing of the manager comes from the provider's
    // scope.
    injectMDocumentManager(instance, mDocumentManagerProvider.get());
  }

  public static void injectMDocumentManager(
      DocumentIntroductionFragment instance, DocumentManager mDocumentManager) {
    // This is a direct field write from the same package, so the fragment's field cannot be
    // private.
    instance.mDocumentManager = mDocumentManager;
  }
}
