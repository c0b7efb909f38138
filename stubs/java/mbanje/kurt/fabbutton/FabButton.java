// Stand-in for mbanje.kurt.fabbutton.FabButton (ckurtm/FabButton 1.2.4, published on JCenter only):
// a round download button with a progress ring. Here the ring is a plain child ProgressBar
// (horizontal, so that it keeps a determinate progress).
package mbanje.kurt.fabbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A button that can show the progress of a task, determinate or not, and a completed state.
 */
public class FabButton extends FrameLayout {

    private static final int MAX_PROGRESS = 100;

    private ProgressBar progressBar;

    public FabButton(Context context) {
        super(context);
        init(context);
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Shows or hides the progress ring.
     */
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the progress of the ring, from 0 to 100.
     */
    public void setProgress(float progress) {
        progressBar.setProgress((int) progress);
    }

    /**
     * Switches the ring between a running (indeterminate) and a measured progress.
     */
    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    /**
     * Marks the task as done: the ring is filled and then hidden.
     */
    public void onProgressCompleted() {
        progressBar.setIndeterminate(false);
        progressBar.setProgress(MAX_PROGRESS);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns the button to its idle state: no progress shown.
     */
    public void resetIcon() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
    }
}
