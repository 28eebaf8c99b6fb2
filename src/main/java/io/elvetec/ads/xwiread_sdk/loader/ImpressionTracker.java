/*
 * Sends impressions once per ad id: track records the id in shownIds and reads its leading digits
 * as a type, and dispatchByType queues the matching tasks on the shared TaskExecutor pool, so
 * track returns without waiting for the sends.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.util2.AppMetadata;
import io.elvetec.ads.xwiread_sdk.util3.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * インプレッションを管理する。
 */
public class ImpressionTracker {
    Context context;
    private List<String> shownIds = new ArrayList<>();

    public ImpressionTracker(@NonNull Context context) {
        this.context = context;
    }

    /** IDが管理リストに含まれているか */
    static boolean containsId(@NonNull List<String> ids, @NonNull ElvetecAd ad) {
        return ids.contains(ad.getElvetecAdId());
    }

    /** 広告が表示されたことを管理する */
    public void track(@NonNull ElvetecAd ad) {
        // A repeated id is ignored, so each id is reported at most once per tracker.
        if (containsId(shownIds, ad)) {
            return;
        }

        final String id = ad.getElvetecAdId();
        // The id is recorded before the type check, so an id without leading digits is never
        // retried either.
        shownIds.add(id);

        Pattern p = Pattern.compile("^[0-9]+");
        Matcher m = p.matcher(id);

        if (m.find()) {
            // For an id such as 2abc the type is 2 and only a ReportTask is queued; any type other
            // than 1 or 2 sends nothing.
            int type = Integer.parseInt(m.group());
            dispatchByType(ad, type);
        }
    }

    /** 広告のタイプ別に処理を区別する */
    void dispatchByType(@NonNull ElvetecAd ad, int type) {
        switch (type) {
            case 1:
                if (!TextUtils.isEmpty(AppMetadata.getAdcropsMediaId(context))) {
                    ImpressionTask impressionTask = new ImpressionTask(this, ad);
                    TaskExecutor.getInstance().execute(impressionTask);
                }
            // タイプ1も続けてこちらを送信する
            case 2:
                ReportTask reportTask = new ReportTask(this, ad);
                TaskExecutor.getInstance().execute(reportTask);
                break;
        }
    }
}
