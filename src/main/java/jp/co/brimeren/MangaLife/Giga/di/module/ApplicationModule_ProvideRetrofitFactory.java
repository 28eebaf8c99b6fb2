package jp.co.brimeren.MangaLife.Giga.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * A {@link Factory} for methods annotated with {@code @Provides}.
 */
public final class ApplicationModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideRetrofitFactory(ApplicationModule module) {
        this.module = module;
    }

    /**
     * Builds a new Retrofit on every call; the component wraps this factory in DoubleCheck so the
     * app shares one.
     */
    @Override
    public Retrofit get() {
        return provideInstance(module);
    }

    public static Retrofit provideInstance(ApplicationModule module) {
        return proxyProvideRetrofit(module);
    }

    public static ApplicationModule_ProvideRetrofitFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideRetrofitFactory(module);
    }

    public static Retrofit proxyProvideRetrofit(ApplicationModule instance) {
        return Preconditions.checkNotNull(
                instance.provideRetrofit(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
