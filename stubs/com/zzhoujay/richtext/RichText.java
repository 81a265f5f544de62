// Stand-in for the zzhoujay RichText library: renders the text as plain HTML into a TextView.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String text;

    private RichText(String text) {
        this.text = text;
    }

    /** No image cache is kept here, so there is nothing to set up. */
    public static void initCacheDir(Context context) {
    }

    public static RichText from(String text) {
        return new RichText(text);
    }

    /** Nothing is held per tag (see clear), so the tag is not kept. */
    public RichText bind(Object tag) {
        return this;
    }

    /** Images are not drawn here, so there is no border to show. */
    public RichText showBorder(boolean showBorder) {
        return this;
    }

    /** Renders synchronously; a null text shows as empty. */
    public void into(TextView textView) {
        textView.setText(text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    /** Rendering is synchronous and nothing is held per tag, so there is nothing to release. */
    public static void clear(Object tag) {
    }
}
