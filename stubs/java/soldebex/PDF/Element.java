// Stand-in for soldebex.PDF.Element (PDFTron PDFNet's com.pdftron.pdf.Element, renamed): one piece
// of page content made by ElementBuilder and written by ElementWriter.
package soldebex.PDF;

import java.io.IOException;

import soldebex.Common.PDFNetException;

/**
 * A path, image or text element with its graphics state.
 */
public class Element {

    static final int PATH = 1;
    static final int TEXT_BEGIN = 2;
    static final int TEXT = 3;
    static final int TEXT_END = 4;
    static final int IMAGE = 6;

    final int type;
    final GState gState = new GState();

    /** Rectangle of a path, or where an image is placed: x, y, width, height. */
    double[] bounds;
    boolean pathFill;
    boolean pathStroke;
    boolean pathClip;

    Image image;

    /** Font and size of a text begin or text run. */
    Font font;
    double fontSize;
    String text;
    /** Text matrix a, b, c, d, e, f of a text run; null while not set. */
    double[] textMatrix;

    Element(int type) {
        this.type = type;
    }

    public GState getGState() throws PDFNetException {
        return gState;
    }

    public void setPathFill(boolean fill) throws PDFNetException {
        pathFill = fill;
    }

    public void setPathStroke(boolean stroke) throws PDFNetException {
        pathStroke = stroke;
    }

    public void setPathClip(boolean clip) throws PDFNetException {
        pathClip = clip;
    }

    public void setTextMatrix(double a, double b, double c, double d, double h, double v) throws PDFNetException {
        textMatrix = new double[]{a, b, c, d, h, v};
    }

    /**
     * Width of the text run in text space: its glyph widths at the font size, before the text
     * matrix.
     */
    public double getTextLength() throws PDFNetException {
        try {
            return font.font.getStringWidth(text) / 1000.0 * fontSize;
        } catch (IOException | IllegalArgumentException e) {
            throw new PDFNetException("Cannot measure \"" + text + "\": " + e.getMessage());
        }
    }
}
