/*
 * Once the host's alert dialog is shown, replaces its positive button's click handler with a
 * nested listener, so presses bypass the dialog's built-in button handling.
 */
package soldebex.PDF;

import android.content.DialogInterface;
import android.widget.Button;

final class PDFViewCtrl$DialogHost$2
  implements DialogInterface.OnShowListener
{
  final PDFViewCtrl.DialogHost host;

  PDFViewCtrl$DialogHost$2(PDFViewCtrl.DialogHost paramDialogHost, PDFViewCtrl paramPDFViewCtrl)
  {
    this.host = paramDialogHost;
  }
  
  // Once the dialog is shown, take over the positive button's click handling.
  @Override
  public final void onShow(DialogInterface paramDialogInterface)
  {
    // -1 is DialogInterface.BUTTON_POSITIVE; getButton returns null when the dialog has no such
    // button.
    Button button = this.host.ctrl.alertDialog.getButton(-1);
    if (button != null) {
      button.setOnClickListener(new PDFViewCtrl$DialogHost$2$1(this));
    }
  }
}
