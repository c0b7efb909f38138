// Stand-in for soldebex.PDF.Font (PDFTron PDFNet's com.pdftron.pdf.Font, renamed): one of the 14
// standard PDF fonts, as a pdfbox font.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * A font for text elements.
 */
public class Font {

    final PDFont font;

    private Font(PDFont font) {
        this.font = font;
    }

    /**
     * Creates a standard font: 0 Times-Roman, 1 Times-Bold, 2 Times-Italic, 3 Times-BoldItalic,
     * 4 Helvetica ... 8 Courier ... 12 Symbol, 13 ZapfDingbats.
     */
    public static Font create(PDFDoc doc, int type) {
        // The document is ignored here; PDFNet's Font.create adds the font to the document.
        return new Font(new PDType1Font(Standard14Fonts.FontName.values()[type]));
    }
}
