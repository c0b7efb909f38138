// Stand-in for soldebex.PDF.ColorPt (PDFTron PDFNet's com.pdftron.pdf.ColorPt, renamed).
package soldebex.PDF;

/**
 * A colour value: three components from 0 to 1.
 */
public class ColorPt {

    final float x;
    final float y;
    final float z;

    public ColorPt(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
    }
}
