/*
 * Turns DocumentItem entries into list rows. getView reuses a recycled row and its ViewHolder when
 * one is passed in; otherwise it inflates a row and stores a new holder in its tag. It then picks
 * the trimmed cover, falls back to the full cover, loads the image with Picasso and sets the three
 * text fields.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;

/**
 * Rows of the document list: cover, title, authors and catch line. The list passed in is the
 * adapter's backing list, so add() changes it.
 */
public class DocumentListAdapter extends ArrayAdapter<DocumentItem> {

    private final LayoutInflater mInflater;

    public DocumentListAdapter(@NonNull Context context, @NonNull ArrayList<DocumentItem> items) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default text binding.
        super(context, 0, items);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Every row is created below with a holder in its tag, so the cast holds for any view this
        // adapter has returned.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.listitem_document, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        DocumentItem item = getItem(position);

        // サムネイル画像が無ければ表紙画像
        String imageUrl = item.getDocumentCoverTrimmingUrl();
        // Example: a trimming URL of "" with a cover URL set uses the cover. When both are null or
        // empty, the no-image shape is shown without any load.
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = item.getDocumentCoverUrl();
        }
        if (imageUrl == null || imageUrl.isEmpty()) {
            // Set explicitly so that a recycled row does not keep the previous document's image.
            holder.image.setImageResource(R.drawable.shape_noimage);
        } else {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.shape_noimage)
                    .error(R.drawable.shape_noimage)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
        }

        holder.titleText.setText(item.getDocumentTitle());
        holder.authorText.setText(item.getAuthorsNameJoin());
        holder.catchText.setText(item.getDocumentCatch());
        return convertView;
    }

    /**
     * Keeps the row's child views so that findViewById runs only once for each inflated row.
     */
    protected static class ViewHolder {
        protected final ImageView image;
        protected final TextView titleText;
        protected final TextView authorText;
        protected final TextView catchText;

        public ViewHolder(View view) {
            image = view.findViewById(R.id.listitem_document_image);
            titleText = view.findViewById(R.id.listitem_document_title_text);
            authorText = view.findViewById(R.id.listitem_document_author_text);
            catchText = view.findViewById(R.id.listitem_document_catch_text);
        }
    }
}
