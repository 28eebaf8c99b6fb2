/*
 * Sets up process-wide libraries and services when the app starts. onCreate initialises Joda-Time,
 * the ActiveAndroid database, the image loader and a Timber tree that forwards logs to
 * Crashlytics. It then builds the Dagger ApplicationComponent, injects the two managers, applies
 * the saved notification setting, initialises the ad manager and creates the notification
 * channels. Other code reaches the component through get(context).getComponent().
 */
package jp.co.brimeren.MangaLife.Giga;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.core.CrashlyticsCore;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Arrays;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.di.component.ApplicationComponent;
import jp.co.brimeren.MangaLife.Giga.di.component.DaggerApplicationComponent;
import jp.co.brimeren.MangaLife.Giga.di.module.ApplicationModule;
import jp.co.brimeren.MangaLife.Giga.manager.PushManager;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public class CustomApplication extends MultiDexApplication {

	@Inject
	PushManager mPushManager;
	@Inject
	ElvetecAdManager mAdManager;

	private ApplicationComponent mComponent;

	/**
	 * Casts the application context, which holds only if the manifest declares this class as the
	 * application.
	 */
	public static CustomApplication get(Context context) {
		return (CustomApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// joda-time
		JodaTimeAndroid.init(this);

		// ActiveAndroid
		ActiveAndroid.initialize(this);

		// UniversalImageLoader
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(
				new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).build();
		// Both the LRU memory cache and the size cap are 2 * 1024 * 1024 = 2,097,152 bytes (2 MiB)
		// of bitmaps.
		ImageLoader.getInstance().init(imageLoaderConfiguration);

		// Timber
		Timber.plant(new CrashReportingTree());

		// The component must be built and inject(this) must run before mPushManager or mAdManager
		// is touched; until then both fields are null.
		mComponent = DaggerApplicationComponent.builder()
				.applicationModule(new ApplicationModule(this))
				.build();
		getComponent().inject(this);

		// Push is enabled when the user has never saved a notification preference, because
		// loadNotification defaults to true.
		mPushManager.setPushEnabled(MangaLifePreference.loadNotification(this));
		mAdManager.initialize();

		// Notificationチャネルの生成
		createNotificationChannels();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before any class in them is loaded, which is why this
		// runs in attachBaseContext, ahead of onCreate.
		MultiDex.install(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Android calls onTerminate only in emulated process environments, never on production
		// devices, so this disposal does not run there.
		ActiveAndroid.dispose();
	}

	public ApplicationComponent getComponent() {
		return mComponent;
	}

	/**
	 * Drops VERBOSE and DEBUG messages and sends INFO, WARN, ERROR and ASSERT messages to the
	 * Crashlytics log.
	 */
	private static class CrashReportingTree extends Timber.Tree {
		@Override
		protected void log(int priority, String tag, String message, Throwable t) {
			if (priority == Log.VERBOSE || priority == Log.DEBUG) {
				return;
			}

			CrashlyticsCore.getInstance().log(priority, tag, message);

			// A throwable is recorded as an exception only at ERROR; a WARN that carries an
			// exception logs just its message.
			if (t != null && priority == Log.ERROR) {
				CrashlyticsCore.getInstance().logException(t);
			}
		}
	}

	private void createNotificationChannels() {
		// NotificationChannel exists only from API 26 (O); earlier versions post notifications
		// without channels.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// Android Oよりも前のバージョンは何もしない
			return;
		}

		// Push通知とダウンロード通知を表示する為のチャンネルの生成
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager == null) {
			return;
		}
		// Registers the push and download channels, both at default importance. Creating a channel
		// whose id already exists updates its name and does not add a duplicate.
		notificationManager.createNotificationChannels(Arrays.asList(
				new NotificationChannel(
						getString(R.string.notification_channel_push_id),
						getString(R.string.notification_channel_push_text),
						NotificationManager.IMPORTANCE_DEFAULT),
				new NotificationChannel(
						getString(R.string.notification_channel_download_id),
						getString(R.string.notification_channel_download_text),
						NotificationManager.IMPORTANCE_DEFAULT)
		));
	}
}
