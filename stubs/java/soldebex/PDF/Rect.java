// Stand-in for soldebex.PDF.Rect (PDFTron PDFNet's com.pdftron.pdf.Rect, renamed): a rectangle in
// PDF units, here a pdfbox PDRectangle.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * A rectangle on a page.
 */
public class Rect {

    final PDRectangle box;

    Rect(PDRectangle box) {
        this.box = box;
    }
}
