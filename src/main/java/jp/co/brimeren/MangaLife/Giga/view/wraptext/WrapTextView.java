package jp.co.brimeren.MangaLife.Giga.view.wraptext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used for the magazine card titles. The cards only call setText, so it adds nothing to
 * TextView; the constructors let it be inflated from XML.
 */
public class WrapTextView extends TextView {

    public WrapTextView(Context context) {
        super(context);
    }

    public WrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
