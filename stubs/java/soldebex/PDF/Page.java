// Stand-in for soldebex.PDF.Page (PDFTron PDFNet's com.pdftron.pdf.Page, renamed): a page, here a
// pdfbox PDPage, with the document it was made in.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import soldebex.Common.PDFNetException;

/**
 * One page of a document.
 */
public class Page {

    final PDPage page;
    /** The document whose objects the page's content is written into. */
    final PDFDoc owner;

    Page(PDPage page, PDFDoc owner) {
        this.page = page;
        this.owner = owner;
    }

    /**
     * The area of the page that is shown (its crop box).
     */
    public Rect getVisibleContentBox() {
        PDRectangle box = page.getCropBox();
        return new Rect(new PDRectangle(box.getLowerLeftX(), box.getLowerLeftY(), box.getWidth(), box.getHeight()));
    }

    /**
     * Width of the shown area, as the page is displayed (after its rotation).
     */
    public double getPageWidth() throws PDFNetException {
        return isTurned() ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
    }

    /**
     * Height of the shown area, as the page is displayed (after its rotation).
     */
    public double getPageHeight() throws PDFNetException {
        return isTurned() ? page.getCropBox().getWidth() : page.getCropBox().getHeight();
    }

    private boolean isTurned() {
        return page.getRotation() % 180 != 0;
    }
}
