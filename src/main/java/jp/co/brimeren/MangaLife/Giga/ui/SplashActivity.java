/*
 * Shows a splash screen and moves on only when two conditions hold: a minimum wait has passed and
 * the startup settings are done. onCreate starts a sleeping thread for the wait and then runs
 * startSettings. startSettings clears free-episode records, requests the user status, registers
 * for push messages, clears stale notifications and caches the WebView user agent. Boolean flags
 * shared between these paths are combined by checkSuccessSettings and checkSuccess, and the first
 * check that sees both halves done opens the next screen and finishes the splash.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.gcm.GcmIntentService;
import jp.co.brimeren.MangaLife.Giga.manager.UserStatusManager;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbFreeEpisode;
import jp.co.brimeren.MangaLife.Giga.services.BookDownloadService;
import jp.co.brimeren.MangaLife.Giga.services.HighQualityBookDownloadService;
import jp.co.brimeren.MangaLife.Giga.ui.notifications.BookDownloadNotification;
import jp.co.brimeren.MangaLife.Giga.ui.notifications.HighQualityBookDownloadNotification;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.GCMUtilsV2;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * SplashActivity
 */
public class SplashActivity extends Activity {

  @Inject
  protected UserStatusManager mUserStatusManager;

  private static final int WAIT_TIME = 1536;
  private boolean mSuccessWaitTime;
  private boolean mSuccessWaitSettings;
  private boolean mSuccessWaitSettingsStatus;
  private boolean mSuccessWaitSettingsFreeEpisode;
  @BindView(R.id.wait_progress) public ProgressBar mWaitProgress;
  @BindView(R.id.console_text) public TextView mConsoleText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come before startSettings, which uses mUserStatusManager.
    CustomApplication.get(this).getComponent().inject(this);

    Fabric.with(this, new Crashlytics());
    setContentView(R.layout.activity_splash);
    ButterKnife.bind(this);

    // 縦・横向きの表示設定
    if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
      // Locks the current orientation, so rotating the device during the splash does not recreate
      // the activity and restart both waits.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // The flags record which parts of startup have finished; all of them start out unset.
    mSuccessWaitTime = false;
    mSuccessWaitSettings = false;
    mSuccessWaitSettingsStatus = false;
    mSuccessWaitSettingsFreeEpisode = false;

    // Wait for Time
    new Thread(new Runnable() {
      public void run() {
        try {
          // Sleeps for a minimum display time of 1536 ms; whether or not the sleep is interrupted,
          // the time flag ends up set.
          Thread.sleep(WAIT_TIME);
        } catch (InterruptedException e) {
          e.printStackTrace();
          mSuccessWaitTime = true;
          checkSuccess();
        }
        // The flag is set and checked on the UI thread, where the settings callbacks also run.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            mSuccessWaitTime = true;
            checkSuccess();
          }
        });
      }
    }).start();

    // Wait for Settings
    startSettings();
  }

  private void startSettings() {
    // 試し読みデータ削除
    for (DbFreeEpisode freeEpisode : DbUtil.getFreeEpisodeAll()) {
      freeEpisode.delete();
    }

    // ステータス取得
    mUserStatusManager.requestStatus()
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnUnsubscribe(new Action0() {
          @Override
          public void call() {
            mSuccessWaitSettingsStatus = true;
            checkSuccessSettings();
          }
        })
        .subscribe(new Subscriber<Integer>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            Timber.e(e, "status get failed");
          }

          @Override
          public void onNext(Integer userStatus) {
          }
        });

    // GCM登録
    GCMUtilsV2.registGcm(this, getString(R.string.sender_id));
    // 古いNotificationのクリア
    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    manager.cancel(GcmIntentService.PUSH_NOTIF_ID);

    // 試し読みの設定は完了扱いにする
    mSuccessWaitSettingsFreeEpisode = true;
    checkSuccessSettings();

    // 残っていた場合表示を消す
    if (HighQualityBookDownloadService.getDownloadingListSize() < 1) {
      HighQualityBookDownloadNotification.cancel(this);
    }
    if (BookDownloadService.getDownloadingListSize() < 1) {
      BookDownloadNotification.cancel(this);
    }

    // WebViewのUAを取得
    settingDefaultUa();
  }

  /**
   * Settings count as done only when both the status request and the free-episode step have
   * finished; whichever finishes second triggers checkSuccess.
   */
  private void checkSuccessSettings() {
    if (mSuccessWaitSettingsStatus && mSuccessWaitSettingsFreeEpisode) {
      mSuccessWaitSettings = true;
      checkSuccess();
    }
  }

  private void checkSuccess() {
    // Called from several callbacks; the first call that finds both flags set opens the next
    // screen and finishes this one. Once the user has left the splash, nothing opens.
    if (isFinishing()) return;
    // Example: the timer ends first, so the progress bar is shown and nothing opens; when the
    // status request later ends, this branch opens the next screen.
    if (mSuccessWaitTime && mSuccessWaitSettings) {
      startActivity(
          MangaLifePreference.loadFirstViewTutorial(this) ?
              TopActivity.createIntent(this)
              : TutorialActivity.createIntent(this, true)
      );
      finish();
    } else if (mSuccessWaitTime && !mSuccessWaitSettings) {
      mWaitProgress.setVisibility(View.VISIBLE);
    }
  }

  private void settingDefaultUa() {
    // The user agent is read from a throwaway WebView only when nothing is stored yet, and a
    // non-empty stored value is kept as it is.
    String defUa = MangaLifePreference.loadDefaultUa(this);
    if (!defUa.isEmpty()) {
      return;
    }
    MangaLifePreference.saveDefaultUa(this, new WebView(this).getSettings().getUserAgentString());
  }
}
