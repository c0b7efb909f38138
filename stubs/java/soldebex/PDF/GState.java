// Stand-in for soldebex.PDF.GState (PDFTron PDFNet's com.pdftron.pdf.GState, renamed): the graphics
// state of one element, written out with it by ElementWriter.
package soldebex.PDF;

/**
 * Colours an element is painted with; unset colours stay as they are on the page.
 */
public class GState {

    ColorSpace fillColorSpace;
    ColorPt fillColor;
    ColorSpace strokeColorSpace;
    ColorPt strokeColor;

    GState() {
    }

    public void setFillColorSpace(ColorSpace colorSpace) {
        fillColorSpace = colorSpace;
    }

    public void setFillColor(ColorPt color) {
        fillColor = color;
    }

    public void setStrokeColorSpace(ColorSpace colorSpace) {
        strokeColorSpace = colorSpace;
    }

    public void setStrokeColor(ColorPt color) {
        strokeColor = color;
    }
}
