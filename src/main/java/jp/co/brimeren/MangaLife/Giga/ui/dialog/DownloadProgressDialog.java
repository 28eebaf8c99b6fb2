/*
 * Shows a title-less progress dialog for one book download, identified by the id passed to
 * newInstance, and reports the result to the hosting activity. onCreateDialog loads the book
 * record from that id; the bus handler then either moves the progress bar or, on success, tells
 * the listener and closes the dialog. Registration on the event bus runs from onCreateView to
 * onDestroyView, so progress events are handled only while the views are bound. The cancel button
 * asks for confirmation before the listener's onCanceled is called.
 */
package jp.co.brimeren.MangaLife.Giga.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.DownloadingUpdateEvent;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

/**
 * 作品ダウンロード時のプログレスバーダイアログ
 */
public class DownloadProgressDialog extends DialogFragment {

    public static final String TAG = "DownloadProgressDialog";

    /**
     * Bundle key that newInstance writes the book id under and onCreateDialog reads it back from.
     */
    private static final String KEY_BOOK_ID = "bookId";

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    @BindView(R.id.download_progress)
    protected ProgressBar mProgress;

    /**
     * Null when the host activity does not implement the interface, so every callback is guarded
     * by a null check.
     */
    private OnDownloadProgressListener mListener;

    /**
     * Loaded in onCreateDialog and read later by the event handler and the cancel confirmation for
     * the book id and title.
     */
    private DbDownloadBook mDownloadBook;

    private Unbinder mUnbinder;

    /**
     * プログレス更新の通知を受け取るリスナー
     */
    public interface OnDownloadProgressListener {

        /**
         * ダウンロード完了時の通知
         */
        void onCompleted(int bookId, String bookTitle);

        /**
         * ダウンロードキャンセル時(キャンセルボタン押下)の通知
         */
        void onCanceled(DbDownloadBook book);
    }

    /**
     * DownloadProgressDialogのインスタンスを返す
     * @return DownloadProgressDialog
     */
    public static DownloadProgressDialog newInstance(int bookId) {
        // The id goes into fragment arguments rather than a field, so it is still there when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putInt(KEY_BOOK_ID, bookId);
        DownloadProgressDialog dialog = new DownloadProgressDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to 0 when the key is missing, and the lookup is then done with that id.
        int bookId = getArguments().getInt(KEY_BOOK_ID, 0);
        mDownloadBook = DbUtil.getDownloadBook(bookId);

        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before any content is set on the window, so it is done here
        // before the view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills mAnalyticsManager, which both button handlers use.
        CustomApplication.get(context).getComponent().inject(this);
        try {
            // A host that does not implement the interface makes the cast fail; the dialog still
            // works, just without callbacks.
            mListener = (OnDownloadProgressListener) context;
        } catch (ClassCastException e) {
            mListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the window size comes from onActivityCreated rather than
        // from the layout's root params.
        View contentView = inflater.inflate(R.layout.dialog_download, null, false);
        mUnbinder = ButterKnife.bind(this, contentView);
        // Paired with the unregister in onDestroyView; events arrive only while mProgress is
        // bound.
        BusProvider.getInstance().register(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDimension returns pixels as a float and the cast truncates, e.g. 300.7 becomes 300.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = (int) getResources().getDimension(R.dimen.dialog_download_width);
        int height = (int) getResources().getDimension(R.dimen.dialog_download_height);
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * ダウンロードの進捗状況更新
     * @param event 受け取ったDownloadingUpdateEvent
     */
    @Subscribe
    public void onDownloadingUpdate(DownloadingUpdateEvent event) {
        // A success event ends the dialog; any other event is treated as a progress update, e.g.
        // max 20 and progress 5 fill a quarter of the bar.
        if (event.isSuccess()) {
            if (mListener != null) {
                mListener.onCompleted(mDownloadBook.bookId, mDownloadBook.bookTitle);
            }
            // dismiss is posted to the activity's UI thread instead of being called directly
            // inside the bus handler.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            mProgress.setMax(event.getMax());
            mProgress.setProgress(event.getProgress());
        }
    }

    /**
     * 「バックグラウンドで続ける」ボタンのタップ処理
     */
    @OnClick(R.id.download_background_button)
    public void onClickBackgroundButton() {
        // Only closes the dialog; no listener method is called, so nothing here stops the
        // download.
        mAnalyticsManager.sendEvent("Download", "Tap", "Background");
        dismiss();
    }

    /**
     * 「キャンセル」ボタンのタップ処理
     */
    @OnClick(R.id.download_cancel_button)
    public void onClickCancelButton() {
        mAnalyticsManager.sendEvent("Download", "Tap", "DownloadCancel");
        // Cancelling does not happen on the tap itself but only after the user confirms.
        confirmCancelDownload(mDownloadBook);
    }

    /**
     * ダウンロードキャンセル時の確認ダイアログを表示
     * @param book ダウンロードの対象となるデータベースブック
     */
    private void confirmCancelDownload(final DbDownloadBook book) {
        // Only the button labelled download_cancel gets a listener that runs cancelDownload; the
        // cancel label is passed with no listener.
        Utils.confirm(getActivity(),
                getString(R.string.dialog_download_cancel_title),
                getString(R.string.dialog_download_cancel_message, mDownloadBook.bookTitle),
                getString(R.string.download_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDownload(book);
                    }
                }, getString(R.string.cancel));
    }

    /**
     * ダウンロードのキャンセル
     * @param book ダウンロードの対象となるデータベースブック
     */
    private void cancelDownload(DbDownloadBook book) {
        // The listener is told about the cancel before the dialog is dismissed.
        if (mListener != null) {
            mListener.onCanceled(book);
        }
        this.dismiss();
    }

    @Override
    public int getTheme() {
        return R.style.Dialog_Download;
    }
}
