/*
 * Produces the Tracker by fetching a GoogleAnalytics from analyticsProvider and passing it to
 * ApplicationModule.provideTracker. It uses the same get, provideInstance, proxy chain and null
 * check as the GoogleAnalytics factory.
 */
package jp.co.brimeren.MangaLife.Giga.di.module;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for methods annotated with {@code @Provides}.
 */
public final class ApplicationModule_ProvideTrackerFactory implements Factory<Tracker> {
    private final ApplicationModule module;

    private final Provider<GoogleAnalytics> analyticsProvider;

    public ApplicationModule_ProvideTrackerFactory(
            ApplicationModule module, Provider<GoogleAnalytics> analyticsProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Each call reaches provideTracker, which creates a new tracker, so sharing one Tracker relies
     * on the caller keeping or caching the result.
     */
    @Override
    public Tracker get() {
        return provideInstance(module, analyticsProvider);
    }

    public static Tracker provideInstance(
            ApplicationModule module, Provider<GoogleAnalytics> analyticsProvider) {
        return proxyProvideTracker(module, analyticsProvider.get());
    }

    public static ApplicationModule_ProvideTrackerFactory create(
            ApplicationModule module, Provider<GoogleAnalytics> analyticsProvider) {
        return new ApplicationModule_ProvideTrackerFactory(module, analyticsProvider);
    }

    /**
     * A null from provideTracker causes a NullPointerException with the message below instead of
     * being returned.
     */
    public static Tracker proxyProvideTracker(
            ApplicationModule instance, GoogleAnalytics analytics) {
        return Preconditions.checkNotNull(
                instance.provideTracker(analytics),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
