package com.mw.q;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The owl of the login screen: eyes open while the password field has focus, covered otherwise.
 */
public class Ow1View extends ImageView {

    public Ow1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        close();
    }

    public void open() {
        setImageResource(R.drawable.owl_open);
    }

    public void close() {
        setImageResource(R.drawable.owl_close);
    }
}
