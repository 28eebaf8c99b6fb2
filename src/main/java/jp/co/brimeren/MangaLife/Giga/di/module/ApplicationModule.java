/*
 * Supplies the application-wide objects: the Context, a Retrofit client whose HTTP traffic passes
 * through AuthenticationInterceptor, and a Google Analytics instance with a Tracker built from it.
 */
package jp.co.brimeren.MangaLife.Giga.di.module;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.api.AuthenticationInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApplicationModule {

    private final CustomApplication mApplication;

    public ApplicationModule(CustomApplication application) {
        mApplication = application;
    }

    @Provides
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The interceptor is added to the single OkHttpClient before build, so every request made
        // through services created from this Retrofit goes through it.
        AuthenticationInterceptor interceptor = new AuthenticationInterceptor(mApplication);
        builder.addInterceptor(interceptor);

        OkHttpClient client = builder.build();
        // The giga.api.url system property overrides the built-in base URL, and because the method
        // is a singleton it is read only once, at first use; Retrofit rejects a base URL whose
        // path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("giga.api.url", "https://api.comic-reader.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    GoogleAnalytics provideGoogleAnalytics(Context context) {
        return GoogleAnalytics.getInstance(context);
    }

    @Provides
    @Singleton Tracker provideTracker(GoogleAnalytics analytics) {
        Tracker tracker = analytics.newTracker("UA-00000000-0");
        // Auto activity tracking reports a screen view as each activity starts, without explicit
        // calls.
        tracker.enableAutoActivityTracking(true);
        return tracker;
    }
}
