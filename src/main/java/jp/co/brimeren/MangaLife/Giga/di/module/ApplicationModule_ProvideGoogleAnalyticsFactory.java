/*
 * Produces GoogleAnalytics for the graph by calling ApplicationModule.provideGoogleAnalytics with
 * a Context taken from contextProvider. get() goes through provideInstance, which fetches the
 * Context on each call. That in turn calls proxyProvideGoogleAnalytics, which rejects a null
 * result.
 */
package jp.co.brimeren.MangaLife.Giga.di.module;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for methods annotated with {@code @Provides}.
 */
public final class ApplicationModule_ProvideGoogleAnalyticsFactory
        implements Factory<GoogleAnalytics> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideGoogleAnalyticsFactory(
            ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Nothing is cached here: each call fetches a Context and asks the module again.
     */
    @Override
    public GoogleAnalytics get() {
        return provideInstance(module, contextProvider);
    }

    public static GoogleAnalytics provideInstance(
            ApplicationModule module, Provider<Context> contextProvider) {
        return proxyProvideGoogleAnalytics(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideGoogleAnalyticsFactory create(
            ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideGoogleAnalyticsFactory(module, contextProvider);
    }

    public static GoogleAnalytics proxyProvideGoogleAnalytics(
            ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(
                instance.provideGoogleAnalytics(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
