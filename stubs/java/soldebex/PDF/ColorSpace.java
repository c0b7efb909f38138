// Stand-in for soldebex.PDF.ColorSpace (PDFTron PDFNet's com.pdftron.pdf.ColorSpace, renamed).
package soldebex.PDF;

/**
 * A colour space; only device RGB is made here.
 */
public class ColorSpace {

    private ColorSpace() {
    }

    public static ColorSpace createDeviceRGB() {
        return new ColorSpace();
    }
}
