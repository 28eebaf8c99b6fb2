/*
 * Shows the detail screen for a free title. It reads a document id, title and author from the
 * fragment arguments, then starts two RxJava requests side by side: one for the document metadata,
 * which fills the header, cover image and PR text, and one for the episode list, which fills a
 * RecyclerView. Episodes from the server are first written to the local database, and the list
 * shown is read back from there. mDocumentItem and mEpisodes are filled by those callbacks and
 * checked by the tap handlers before the viewer opens. The refresh spinner stops once neither
 * subscription set still holds a running request. The call order the code needs is onAttach
 * (injection), then onCreateView (binding), then onViewCreated (loading), and finally
 * onDestroyView, which unbinds the views and cancels both requests.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.EpisodeManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbFreeEpisode;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Episode;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class DetailFreeFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String EXTRA_KEY_DOCUMENT_ID = "jp.co.brimeren.MangaLife.Giga.document_id";
    private static final String EXTRA_KEY_DOCUMENT_TITLE = "jp.co.brimeren.MangaLife.Giga.document_title";
    private static final String EXTRA_KEY_DOCUMENT_AUTHOR = "jp.co.brimeren.MangaLife.Giga.document_author";

    /**
     * Set during onAttach through the application component, so the manager fields are usable from
     * onViewCreated on.
     */
    @Inject
    protected DocumentManager mDocumentManager;

    @Inject
    protected EpisodeManager mEpisodeManager;

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    @BindView(R.id.detail_free_app_bar_layout)
    protected AppBarLayout mAppBarLayout;

    @BindView(R.id.detail_free_toolbar_layout)
    protected CollapsingToolbarLayout mToolbarLayout;

    @BindView(R.id.detail_free_refresh)
    protected SwipeRefreshLayout mRefresh;

    @BindView(R.id.title_image)
    protected ImageView mTitleImage;

    @BindView(R.id.title_text)
    protected TextView mTitleText;

    @BindView(R.id.author_text)
    protected TextView mAuthorText;

    @BindView(R.id.pr_text)
    protected TextView mPrText;

    @BindView(R.id.read_first_button)
    protected Button mReadFirstButton;

    @BindView(R.id.detail_free_recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * Start as the argument values and are replaced by the document's own title and authors when
     * the document request succeeds.
     */
    private String mTitle;
    private String mAuthor;
    /**
     * -1 means no valid id was passed; onViewCreated then stops before setting up the list or
     * loading.
     */
    private int mDocumentId = -1;

    /**
     * Created only when the document id is valid, so it stays null on the -1 path.
     */
    private DetailFreeEpisodeRecyclerAdapter mAdapter;
    /**
     * Application context, used for the adapter and layout manager so they do not hold the
     * activity.
     */
    private Context mContext;
    /**
     * Stays null until the document request delivers; the viewer cannot open while it is null.
     */
    private DocumentItem mDocumentItem;
    /**
     * Rebuilt from the database after each episode response and null before the first one; taps
     * index it by adapter position, so it must hold the same list the adapter shows.
     */
    private ArrayList<Episode> mEpisodes;

    /**
     * Null when the host activity does not implement the interface, which makes the callback
     * optional.
     */
    private OnGetDocumentItemListener mOnGetDocumentItemListener;

    //Subscription
    private CompositeSubscription mDocumentSubscriptions = new CompositeSubscription();
    /**
     * Each request has its own set, so a reload cancels only that request, and an empty set tells
     * the other request's callbacks that it has finished.
     */
    private CompositeSubscription mEpisodeSubscriptions = new CompositeSubscription();

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder mUnbinder;

    /**
     * Values go into the arguments Bundle rather than fields, so they survive the fragment being
     * recreated.
     */
    public static DetailFreeFragment newInstance(int documentId, String title, String author) {
        DetailFreeFragment fragment = new DetailFreeFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_KEY_DOCUMENT_ID, documentId);
        args.putString(EXTRA_KEY_DOCUMENT_TITLE, title);
        args.putString(EXTRA_KEY_DOCUMENT_AUTHOR, author);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to happen before onViewCreated calls load(), which uses the managers.
        CustomApplication.get(context).getComponent().inject(this);

        try {
            // If the cast fails, the listener is left null and the document callback is skipped.
            mOnGetDocumentItemListener = (OnGetDocumentItemListener) context;
        } catch (ClassCastException e) {
            mOnGetDocumentItemListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_free, container, false);

        // The cast requires an AppCompatActivity host; the layout's toolbar becomes the support
        // action bar, with an Up arrow.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(view.findViewById(R.id.toolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Binds the @BindView fields and the Read first click handler to this view tree.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Activity activity = getActivity();
        mContext = activity.getApplicationContext();

        // Defaults used when there are no arguments; with arguments, a missing title or author key
        // yields null text.
        mTitle = getString(R.string.app_name);
        mAuthor = "";
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(EXTRA_KEY_DOCUMENT_TITLE);
            mAuthor = args.getString(EXTRA_KEY_DOCUMENT_AUTHOR);
            mDocumentId = args.getInt(EXTRA_KEY_DOCUMENT_ID, -1);
        }

        // Shows the values from the arguments right away, before the network results replace them.
        mToolbarLayout.setTitle(mTitle);
        mTitleText.setText(mTitle);
        mAuthorText.setText(mAuthor);
        mPrText.setText("");
        mDocumentItem = null;

        // With no valid id, a toast is shown and the refresh listener, adapter and load are all
        // skipped.
        if (mDocumentId == -1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_illegal_document_id), Toast.LENGTH_SHORT).show();
            return;
        }

        // Setup SwipeRefreshLayout
        mRefresh.setColorSchemeResources(R.color.color_scheme_1, R.color.color_scheme_2, R.color.color_scheme_3,
                R.color.color_scheme_4);
        // Pull-to-refresh reloads both the document and the episodes through mOnRefreshListener.
        mRefresh.setOnRefreshListener(mOnRefreshListener);

        // Setup RecyclerView
        mAdapter = new DetailFreeEpisodeRecyclerAdapter(mContext, new ArrayList<Episode>(), mOnItemClickListener);
        // Starts with an empty list; setEpisodeList fills it once the episodes arrive.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        //Load DocumentItem and Episode.
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added in onResume and removed in onPause, so the listener is registered only while the
        // fragment is resumed.
        mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        mDocumentSubscriptions.clear();
        mEpisodeSubscriptions.clear();
    }

    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The offset is 0 only when the app bar is fully expanded and goes negative as it
            // collapses, for example -120. Swipe-to-refresh is enabled only at 0, so a downward
            // drag on a collapsed bar expands the bar instead of starting a reload.
            mRefresh.setEnabled(verticalOffset == 0);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Restarts both requests, and each one cancels its own previous run first.
            load();
            //Send hit.
            mAnalyticsManager.sendEvent("DetailFree", "Reload", "PullToRefresh");
        }
    };

    // Episode list tapped action.
    private DetailFreeEpisodeRecyclerAdapter.OnItemClickListener mOnItemClickListener
            = new DetailFreeEpisodeRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Episodes can be listed from the database while the document request failed; the
            // viewer needs the document, as for the Read first button.
            if (mDocumentItem == null) {
                Toast.makeText(getActivity(), getString(R.string.error_open_viewer), Toast.LENGTH_SHORT).show();
                return;
            }
            //Send hit.
            mAnalyticsManager.sendEvent("DetailFree", "Select", String.valueOf(mDocumentId), mEpisodes.get(position).getFreeEpisodeNumberJoinToLong());
            startViewerActivity(position);
        }

    };

    // Tapped Read first button.
    @OnClick(R.id.read_first_button)
    protected void OnClickReadFirstButton() {
        // Needs both a non-empty episode list and the document, because startViewerActivity reads
        // from mDocumentItem.
        if (mEpisodes == null || mEpisodes.size() <= 0 || mDocumentItem == null) {
            Toast.makeText(getActivity(), getString(R.string.error_open_viewer), Toast.LENGTH_SHORT).show();
            return;
        }
        //Send hit.
        mAnalyticsManager.sendEvent("DetailFree", "Tap", "FirstEpisodeButton");
        // Opens the viewer at the last index of the list, which is the bottom entry in the
        // adapter.
        startViewerActivity(mEpisodes.size() - 1);
    }


    private void load() {
        // Shows the spinner first; whichever request finishes last hides it.
        setRefreshStatus(true);

        requestDocument(mDocumentId);
        requestEpisode(mDocumentId);
    }

    private void requestDocument(final int documentId) {

        // Unsubscribes any earlier document request still running, so repeated pulls do not
        // deliver two results.
        mDocumentSubscriptions.clear();
        // The request runs on a new thread and its callbacks run on the main thread, where the
        // views are touched.
        Subscription subscription
                = mDocumentManager.requestDocument(documentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Empties this set when the request ends or is cancelled, which lets
                        // hasSubscriptions act as an "in flight" flag for the episode side.
                        mDocumentSubscriptions.clear();
                    }
                })
                .subscribe(new Subscriber<DocumentItem>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "document get failed: %d", documentId);
                        Toast.makeText(getActivity(), mDocumentManager.getErrorMessage(e), Toast.LENGTH_SHORT).show();
                        // Hides the spinner only if the episode request is no longer running;
                        // otherwise the episode side hides it.
                        if (!mEpisodeSubscriptions.hasSubscriptions()) {
                            setRefreshStatus(false);
                        }
                    }

                    @Override
                    public void onNext(DocumentItem documentItem) {
                        // Storing the document here allows the Read first button and episode taps
                        // to open the viewer.
                        mDocumentItem = documentItem;

                        mTitle = mDocumentItem.getDocumentTitle();
                        mAuthor = mDocumentItem.getAuthorsNameJoin();

                        mToolbarLayout.setTitle(mTitle);
                        mTitleText.setText(mTitle);
                        mAuthorText.setText(mAuthor);
                        mPrText.setText(mDocumentItem.getDocumentCatch());

                        // The cover is sized to the full device width and half that height, for
                        // example 1080 wide gives 1080x540, and centerInside keeps the aspect
                        // ratio inside that box.
                        int deviceWidth = Utils.getDeviceWidth(getActivity());
                        Picasso.get()
                                .load(mDocumentItem.getDocumentCoverUrl())
                                .resize(deviceWidth, deviceWidth / 2)
                                .centerInside()
                                .placeholder(R.drawable.blank_header_document)
                                .error(R.drawable.blank_header_document)
                                .into(mTitleImage);

                        // Passes the loaded document to the host activity when the host implements
                        // the listener.
                        if (mOnGetDocumentItemListener != null) {
                            mOnGetDocumentItemListener.onGetDocumentItem(mDocumentItem);
                        }

                        //Hide PR text when it is empty.
                        if (mPrText.getText() == null || mPrText.getText().equals("")) {
                            mPrText.setVisibility(View.GONE);
                        } else {
                            mPrText.setVisibility(View.VISIBLE);
                        }

                        // Same rule as in onError: the spinner stops here only if the episode
                        // request has already ended.
                        if (!mEpisodeSubscriptions.hasSubscriptions()) {
                            setRefreshStatus(false);
                        }
                    }
                });
        mDocumentSubscriptions.add(subscription);
    }

    private void requestEpisode(final int documentId) {
        // Same cancel-then-start pattern as requestDocument, using the episode subscription set.
        mEpisodeSubscriptions.clear();
        Subscription subscription
                = mEpisodeManager.requestAllEpisode(documentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Empties the set when the request ends, which is what requestDocument's
                        // callbacks and setEpisodeList check.
                        mEpisodeSubscriptions.clear();
                    }
                })
                .subscribe(new Subscriber<List<Episode>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the failure with the document id and shows the manager's message
                        // for this error.
                        Timber.e(e, "episode get failed: %d", documentId);
                        Toast.makeText(getActivity(), mEpisodeManager.getErrorMessage(e), Toast.LENGTH_SHORT).show();
                        if (!mDocumentSubscriptions.hasSubscriptions()) {
                            setRefreshStatus(false);
                        }
                    }

                    @Override
                    public void onNext(List<Episode> list) {
                        // Saves the response first and then reads every stored episode for this
                        // document, so the list shown comes from the database rather than from the
                        // raw response.
                        putEpisodes(list);
                        mEpisodes = getEpisodes(mDocumentId);
                        setEpisodeList(mEpisodes);
                    }
                });
        mEpisodeSubscriptions.add(subscription);
    }

    private void setRefreshStatus(final boolean isRefresh) {
        // Checked before posting because onDestroyView sets mRefresh to null when it unbinds.
        if (isDetached() || mRefresh == null) {
            return;
        }

        // Posted so setRefreshing runs on the view's message queue; it is checked again because
        // the fragment may detach, or its views be unbound, before the post runs.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (isDetached() || mRefresh == null) {
                    return;
                }
                mRefresh.setRefreshing(isRefresh);
            }
        });
    }

    /**
     * Each episode is matched against a stored row by document id, header number and episode
     * number. A match has its fields overwritten, and no match inserts a new row. A repeated key
     * within one response finds the row saved on the earlier pass, so the later item wins.
     */
    private void putEpisodes(List<Episode> list) {
        for (Episode item : list) {
            DbFreeEpisode dbEpisode = DbUtil.getFreeEpisodeSingle(mDocumentId,
                    item.getFreeEpisodeHeaderNumber(), item.getFreeEpisodeNumber());

            //Update the stored episode, or insert a new one.
            if (dbEpisode != null) {
                dbEpisode.title = item.getFreeEpisodeTitle();
                dbEpisode.url = item.getFreeEpisodeUrl();
                dbEpisode.fileVersion = item.getFreeEpisodeFileVersion();
                dbEpisode.trimmingUrl = item.getFreeEpisodeTrimmingUrl();
                dbEpisode.viewType = item.getFreeEpisodeType();
                // The public time is converted to a java.util.Date for the stored field.
                dbEpisode.publicTime = item.getFreeEpisodePublicTimeToDateTime().toDate();
                dbEpisode.save();
            } else {
                new DbFreeEpisode(mDocumentId, item).save();
            }
        }
    }

    /**
     * Converts the stored rows to Episode objects, keeping the order DbUtil.getFreeEpisodeDesc
     * returns them in.
     */
    private ArrayList<Episode> getEpisodes(int documentId) {

        List<DbFreeEpisode> dbEpisodeList = DbUtil.getFreeEpisodeDesc(documentId);
        ArrayList<Episode> episodeArrayList = new ArrayList<>();

        for (DbFreeEpisode item : dbEpisodeList) {
            episodeArrayList.add(new Episode(item));
        }
        return episodeArrayList;
    }

    private void setEpisodeList(ArrayList<Episode> episodeArrayList) {

        // The episode side hides the spinner only if the document request has already ended.
        if (!mDocumentSubscriptions.hasSubscriptions()) {
            setRefreshStatus(false);
        }

        // An empty list leaves the adapter contents and the Read first button as they were.
        if (episodeArrayList.isEmpty()) {
            return;
        }

        // Replaces the adapter contents rather than appending, so a reload does not duplicate
        // rows.
        mAdapter.clearItems();
        mAdapter.addItemAll(episodeArrayList);
        // The button is enabled only after a non-empty list is shown.
        mReadFirstButton.setEnabled(true);
    }

    /**
     * Callers must check that mDocumentItem is non-null first; requestPosition is an index into
     * mEpisodes and is passed to the viewer as "index".
     */
    private void startViewerActivity(int requestPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("title", mDocumentItem.getDocumentTitle());
        bundle.putString("subtitle", mDocumentItem.getAuthorsNameJoin());
        bundle.putInt("mode", ViewerActivity.MODE_FREE);
        bundle.putInt("document_id", mDocumentItem.getDocumentId());
        bundle.putBoolean("share", mDocumentItem.isShare());
        bundle.putBoolean("introduction_enable", mDocumentItem.isIntroductionEnable());
        bundle.putInt("index", requestPosition);


        Intent intent = new Intent(getActivity(), ViewerActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Implemented by a host activity that wants the document once it loads; it is called from the
     * document onNext on the main thread.
     */
    public interface OnGetDocumentItemListener {
        void onGetDocumentItem(DocumentItem documentItem);
    }

}
