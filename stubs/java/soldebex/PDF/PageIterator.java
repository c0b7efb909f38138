// Stand-in for soldebex.PDF.PageIterator (PDFTron PDFNet's com.pdftron.pdf.PageIterator, renamed):
// a position in the page sequence of a document.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Points at one page of a document.
 */
public class PageIterator {

    final PDPage page;

    PageIterator(PDPage page) {
        this.page = page;
    }
}
