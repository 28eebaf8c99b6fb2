/*
 * Declares the singleton-scoped root of the dependency graph, built from ApplicationModule, that
 * fills injected fields in the app's activities, fragments, dialog, application, HTTP client base
 * and service. Each inject overload takes an object that already exists and sets its injected
 * fields from the module's providers, so the object must be created first and inject called before
 * those fields are used. Because the component is singleton-scoped, the Retrofit, GoogleAnalytics
 * and Tracker bindings marked @Singleton are shared by every object injected through the same
 * component instance.
 */
package jp.co.brimeren.MangaLife.Giga.di.component;

import dagger.Component;

import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.api.AbstractHttpClient;
import jp.co.brimeren.MangaLife.Giga.di.module.ApplicationModule;
import jp.co.brimeren.MangaLife.Giga.services.InitializeService;
import jp.co.brimeren.MangaLife.Giga.ui.BaseBillingActionBarActivity;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfActivity;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfAllFragment;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfDownloadedFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DetailDocumentActivity;
import jp.co.brimeren.MangaLife.Giga.ui.DetailDocumentFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DetailFreeActivity;
import jp.co.brimeren.MangaLife.Giga.ui.DetailFreeFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentIntroductionActivity;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentIntroductionFragment;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentListActivity;
import jp.co.brimeren.MangaLife.Giga.ui.DocumentListFragment;
import jp.co.brimeren.MangaLife.Giga.ui.HomeNavigationDrawerFragment;
import jp.co.brimeren.MangaLife.Giga.ui.IntroductionActivity;
import jp.co.brimeren.MangaLife.Giga.ui.MagazineListActivity;
import jp.co.brimeren.MangaLife.Giga.ui.MagazineListFragment;
import jp.co.brimeren.MangaLife.Giga.ui.OtherActivity;
import jp.co.brimeren.MangaLife.Giga.ui.OtherNotificationFragment;
import jp.co.brimeren.MangaLife.Giga.ui.OtherViewerFragment;
import jp.co.brimeren.MangaLife.Giga.ui.PayActivity;
import jp.co.brimeren.MangaLife.Giga.ui.ShareImageActivity;
import jp.co.brimeren.MangaLife.Giga.ui.SplashActivity;
import jp.co.brimeren.MangaLife.Giga.ui.TopActivity;
import jp.co.brimeren.MangaLife.Giga.ui.TopFreeRankingFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TopMagazineCampaignFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TopMagazineFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TopMainFragment;
import jp.co.brimeren.MangaLife.Giga.ui.TutorialActivity;
import jp.co.brimeren.MangaLife.Giga.ui.ViewerActivity;
import jp.co.brimeren.MangaLife.Giga.ui.ViewerSettingsActivity;
import jp.co.brimeren.MangaLife.Giga.ui.dialog.DownloadProgressDialog;

@Singleton
@Component(
        modules = {
                ApplicationModule.class
        }
)
public interface ApplicationComponent {

    // Member injection is resolved by the parameter's declared type, so a subclass passed here
    // only gets fields declared in BaseBillingActionBarActivity and its supertypes. Each concrete
    // class with its own injected fields therefore needs its own overload below.
    void inject(BaseBillingActionBarActivity activity);

    void inject(BookshelfActivity activity);

    void inject(BookshelfAllFragment fragment);

    void inject(BookshelfDownloadedFragment fragment);

    void inject(DetailDocumentActivity activity);

    void inject(DetailDocumentFragment fragment);

    void inject(DetailFreeActivity activity);

    void inject(DetailFreeFragment fragment);

    void inject(DocumentIntroductionActivity activity);

    void inject(DocumentIntroductionFragment fragment);

    void inject(DocumentListActivity activity);

    void inject(DocumentListFragment fragment);

    void inject(HomeNavigationDrawerFragment fragment);

    void inject(IntroductionActivity activity);

    void inject(MagazineListActivity activity);

    void inject(MagazineListFragment fragment);

    void inject(OtherActivity activity);

    void inject(OtherNotificationFragment fragment);

    void inject(OtherViewerFragment fragment);

    void inject(PayActivity activity);

    void inject(ShareImageActivity activity);

    void inject(SplashActivity activity);

    void inject(TopActivity activity);

    void inject(TopFreeRankingFragment fragment);

    void inject(TopMagazineCampaignFragment fragment);

    void inject(TopMagazineFragment fragment);

    void inject(TopMainFragment fragment);

    void inject(TutorialActivity activity);

    void inject(ViewerActivity activity);

    void inject(ViewerSettingsActivity viewerSettingsActivity);

    void inject(DownloadProgressDialog downloadProgressDialog);

    // These objects are not constructed by the component, so their injected fields stay null until
    // inject is called with them.
    void inject(CustomApplication customApplication);

    void inject(AbstractHttpClient abstractHttpClient);

    void inject(InitializeService initializeService);
}
