/*
 * Dagger members injector for DetailDocumentActivity. It holds providers for VerifyManager and
 * AnalyticsManager. injectMembers first sets the two fields declared by
 * BaseBillingActionBarActivity, then sets the activity's own mAnalyticsManager.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

public final class DetailDocumentActivity_MembersInjector
        implements MembersInjector<DetailDocumentActivity> {
    private final Provider<VerifyManager> mVerifyManagerProvider;
    private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

    public DetailDocumentActivity_MembersInjector(
            Provider<VerifyManager> mVerifyManagerProvider,
            Provider<AnalyticsManager> mAnalyticsManagerProvider) {
        this.mVerifyManagerProvider = mVerifyManagerProvider;
        this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    }

    public static MembersInjector<DetailDocumentActivity> create(
            Provider<VerifyManager> mVerifyManagerProvider,
            Provider<AnalyticsManager> mAnalyticsManagerProvider) {
        return new DetailDocumentActivity_MembersInjector(
                mVerifyManagerProvider, mAnalyticsManagerProvider);
    }

    @Override
    public void injectMembers(DetailDocumentActivity instance) {
        BaseBillingActionBarActivity_MembersInjector.injectMVerifyManager(
                instance, mVerifyManagerProvider.get());
        // get() is called separately for the base field and for the activity field; whether both
        // receive the same instance depends on the binding's scope.
        BaseBillingActionBarActivity_MembersInjector.injectMAnalyticsManager(
                instance, mAnalyticsManagerProvider.get());
        // Sets the activity's own mAnalyticsManager field, which is distinct from the base class
        // field of the same name set just above.
        injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    }

    public static void injectMAnalyticsManager(
            DetailDocumentActivity instance, AnalyticsManager mAnalyticsManager) {
        instance.mAnalyticsManager = mAnalyticsManager;
    }
}
