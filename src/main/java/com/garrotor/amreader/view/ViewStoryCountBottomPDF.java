/*
 * A layout holding a story-count TextView, bound through ButterKnife, and a stored reader mode.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hightimes.android.R;

public class ViewStoryCountBottomPDF extends RelativeLayout {

    @Bind(R.id.txt_number_story)
    TextView txt_number_story;

    private int readerMode;

    public void setReaderMode(int readerMode) {
        this.readerMode = readerMode;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing the binding when the view leaves the window sets txt_number_story back to
        // null.
        ButterKnife.unbind(this);
    }

    protected ViewStoryCountBottomPDF(Context context) {
        super(context);
    }

}
