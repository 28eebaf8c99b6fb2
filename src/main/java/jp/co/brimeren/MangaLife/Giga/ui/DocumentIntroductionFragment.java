/*
 * Fetches one document and fills three sections from it. newInstance stores the id in the
 * arguments, and onAttach injects DocumentManager. onViewCreated reads the id and, when it is
 * valid, starts the request with the progress bar showing. The result comes back on the main
 * thread, where showDocument rebuilds the author and character rows through createRow. The
 * CompositeSubscription links the request to the views, and onDestroyView clears it so a late
 * result never reaches released views.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.model.giga.Author;
import jp.co.brimeren.MangaLife.Giga.model.giga.Character;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * 作品紹介Fragment. Loads one document with DocumentManager and shows its catch line, its authors
 * (name, profile, picture) and its characters (name, text, picture). A section without entries is
 * hidden.
 */
public class DocumentIntroductionFragment extends Fragment {

    /**
     * This is the same string as the activity's extra key, but here it names an entry in the
     * fragment's own arguments bundle.
     */
    private static final String EXTRA_KEY_DOCUMENT_ID = "jp.co.brimeren.MangaLife.Giga.document_id";

    @Inject
    protected DocumentManager mDocumentManager;

    private TextView mCatchText;
    private View mAuthorsSection;
    private LinearLayout mAuthorsLayout;
    private View mCharactersSection;
    private LinearLayout mCharactersLayout;
    private ProgressBar mProgress;

    /**
     * -1 means no id, and the field stays -1 when the arguments are missing.
     */
    private int mDocumentId = -1;

    /**
     * Holds the running document request. clear() in onDestroyView unsubscribes it but keeps the
     * composite usable for a later view, which unsubscribe() would not.
     */
    private CompositeSubscription mDocumentSubscriptions = new CompositeSubscription();

    public static DocumentIntroductionFragment newInstance(int documentId) {
        DocumentIntroductionFragment fragment = new DocumentIntroductionFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_KEY_DOCUMENT_ID, documentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting on attach means mDocumentManager is set before onViewCreated starts the
        // request.
        CustomApplication.get(context).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_introduction, container, false);
        mCatchText = view.findViewById(R.id.document_introduction_catch_text);
        mAuthorsSection = view.findViewById(R.id.document_introduction_authors_section);
        mAuthorsLayout = view.findViewById(R.id.document_introduction_authors);
        mCharactersSection = view.findViewById(R.id.document_introduction_characters_section);
        mCharactersLayout = view.findViewById(R.id.document_introduction_characters);
        mProgress = view.findViewById(R.id.document_introduction_progress);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mDocumentId = args.getInt(EXTRA_KEY_DOCUMENT_ID, -1);
        }
        // For example, an activity started without the extra passes -1 down to here. No request is
        // made, the progress bar is hidden and a toast reports the bad id.
        if (mDocumentId == -1) {
            mProgress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.error_illegal_document_id, Toast.LENGTH_SHORT).show();
            return;
        }
        requestDocument(mDocumentId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before the views are dropped so no result reaches them.
        mDocumentSubscriptions.clear();
        mCatchText = null;
        mAuthorsSection = null;
        mAuthorsLayout = null;
        mCharactersSection = null;
        mCharactersLayout = null;
        mProgress = null;
    }

    private void requestDocument(final int documentId) {
        mProgress.setVisibility(View.VISIBLE);
        // subscribeOn moves the manager's work to a new thread, and observeOn brings every
        // callback back to the main thread so the callbacks may touch views.
        mDocumentSubscriptions.add(
                mDocumentManager.requestDocument(documentId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DocumentItem>() {
                            @Override
                            public void onCompleted() {
                                // Runs after onNext has drawn the document, so the progress bar
                                // stays visible until the rows are in place.
                                mProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e, "document get failed: %d", documentId);
                                mProgress.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), mDocumentManager.getErrorMessage(e),
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(DocumentItem item) {
                                showDocument(item);
                            }
                        }));
    }

    private void showDocument(DocumentItem item) {
        String catchText = item.getDocumentCatch();
        mCatchText.setText(catchText);
        // A null or empty catch line hides its view instead of leaving a blank gap.
        mCatchText.setVisibility(TextUtils.isEmpty(catchText) ? View.GONE : View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // The layout is emptied first, so a second delivery replaces the rows instead of appending
        // duplicates.
        mAuthorsLayout.removeAllViews();
        List<Author> authors = item.getAuthors();
        if (authors != null) {
            for (Author author : authors) {
                mAuthorsLayout.addView(createRow(inflater, author.getAuthorName(),
                        author.getAuthorProfile(), author.getAuthorUrl()));
            }
        }
        // Visibility follows the actual row count. A null or empty author list therefore hides the
        // whole section.
        mAuthorsSection.setVisibility(mAuthorsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        mCharactersLayout.removeAllViews();
        List<Character> characters = item.getCharacters();
        if (characters != null) {
            for (Character character : characters) {
                mCharactersLayout.addView(createRow(inflater, character.getCharacterName(),
                        character.getCharacterText(), character.getCharacterUrl()));
            }
        }
        // The characters section follows the same rule: zero rows hides it.
        mCharactersSection.setVisibility(mCharactersLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * One author or character: picture, name and text.
     */
    private View createRow(LayoutInflater inflater, String name, String text, String imageUrl) {
        // mAuthorsLayout only supplies layout parameters here. With attachToRoot false, the caller
        // adds the row, which may go into the characters layout instead.
        View row = inflater.inflate(R.layout.listitem_document_introduction, mAuthorsLayout, false);
        ImageView image = row.findViewById(R.id.listitem_document_introduction_image);
        TextView nameText = row.findViewById(R.id.listitem_document_introduction_name_text);
        TextView bodyText = row.findViewById(R.id.listitem_document_introduction_text);

        nameText.setText(name);
        bodyText.setText(text);
        // A null or empty URL hides the picture entirely. A URL that fails to load shows the
        // no-image shape instead.
        if (TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(View.GONE);
        } else {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.shape_noimage)
                    .error(R.drawable.shape_noimage)
                    .fit()
                    .centerCrop()
                    .into(image);
        }
        return row;
    }
}
