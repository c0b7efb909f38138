// Stand-in for soldebex.PDF.PDFViewCtrl$DialogHost$2$1 (PDFTron PDFNet's click handler of the
// positive button of a PDFViewCtrl dialog, renamed). The class is named like a nested class because
// the first-commit file PDFViewCtrl$DialogHost$2.java, a leftover of the library, refers to it so.
package soldebex.PDF;

import android.view.View;

/**
 * Handles a click on the positive button of the control's dialog: it closes the dialog.
 */
final class PDFViewCtrl$DialogHost$2$1 implements View.OnClickListener {

    private final PDFViewCtrl$DialogHost$2 showListener;

    PDFViewCtrl$DialogHost$2$1(PDFViewCtrl$DialogHost$2 showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        showListener.host.ctrl.alertDialog.dismiss();
    }
}
