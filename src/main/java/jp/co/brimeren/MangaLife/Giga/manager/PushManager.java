/*
 * Manages Firebase Cloud Messaging topic subscriptions. Constructing the singleton subscribes the
 * device to the all topic. setPushEnabled subscribes to or unsubscribes from the two push-enabled
 * topics together.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import com.google.firebase.messaging.FirebaseMessaging;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Push機能関連クラス
 */
@Singleton
public class PushManager {

    // 全体通知
    private static final String TOPIC_ALL = "all";

    // Push ON/OFF
    private static final String TOPIC_PUSH_ENABLED = "push_enabled";
    /**
     * A second topic alongside push_enabled, so the one toggle also covers an Android-specific
     * topic.
     */
    private static final String TOPIC_PUSH_ENABLED_ANDROID = "push_enabled_android";

    @Inject
    PushManager() {
        // 全体通知
        subscribeTopic(TOPIC_ALL);
    }

    /**
     * プッシュ許可設定
     *
     * @param allow 許可判定
     */
    public void setPushEnabled(boolean allow) {
        // Both topics always change as a pair. The Firebase calls return without their results
        // being awaited or checked, so a failed subscription is not reported here.
        if (!allow) {
            // プッシュ許可解除
            unsubscribeTopic(TOPIC_PUSH_ENABLED);
            unsubscribeTopic(TOPIC_PUSH_ENABLED_ANDROID);
        } else {
            // プッシュ許可
            subscribeTopic(TOPIC_PUSH_ENABLED);
            subscribeTopic(TOPIC_PUSH_ENABLED_ANDROID);
        }
    }

    private void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    private void unsubscribeTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
