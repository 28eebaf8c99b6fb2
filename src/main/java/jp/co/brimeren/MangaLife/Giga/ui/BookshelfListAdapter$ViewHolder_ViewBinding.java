/*
 * Binds the nine view fields of a BookshelfListAdapter.ViewHolder to child views of one list-item
 * layout, and later clears them. The constructor looks up each id under the source view and casts
 * it to the field's declared type. unbind releases the holder reference and nulls every field, and
 * may succeed only once per binding.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.view.wraptext.WrapTextView;

public class BookshelfListAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder whose fields are filled here; it becomes null once unbind has run, which marks the
     * bindings as cleared.
     */
    private BookshelfListAdapter.ViewHolder target;


    @UiThread
    public BookshelfListAdapter$ViewHolder_ViewBinding(BookshelfListAdapter.ViewHolder target, View source) {
        this.target = target;


        // findRequiredViewAsType fails if the id is absent from the source view or the view is not
        // of the given class; the quoted field name is used to identify the field in that failure.
        target.magazineImage = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_image, "field \'magazineImage\'", ImageView.class);

        target.titleText = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_title_text, "field \'titleText\'", WrapTextView.class);

        target.dateText = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_date_text, "field \'dateText\'", TextView.class);

        target.badgeNewText = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_badge_new_text, "field \'badgeNewText\'", TextView.class);

        target.badgeTrialText = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_badge_trial_text, "field \'badgeTrialText\'", TextView.class);

        target.introductionButton = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_introduction_button, "field \'introductionButton\'", Button.class);

        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_delete_button, "field \'deleteButton\'", Button.class);

        target.downloadButton = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_download_button, "field \'downloadButton\'", Button.class);

        target.readButton = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_read_button, "field \'readButton\'", Button.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        final BookshelfListAdapter.ViewHolder target = this.target;
        // A second unbind on the same binding lands here and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The reference is dropped before the fields are cleared, so the cleared state is recorded
        // even though the local copy is still used below.
        this.target = null;


        target.magazineImage = null;

        target.titleText = null;

        target.dateText = null;

        target.badgeNewText = null;

        target.badgeTrialText = null;

        target.introductionButton = null;

        target.deleteButton = null;

        target.downloadButton = null;

        target.readButton = null;
    }
}
