// Stand-in for soldebex.PDF.ElementWriter (PDFTron PDFNet's com.pdftron.pdf.ElementWriter, renamed):
// writes elements into the content of a page through a pdfbox content stream.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.util.Matrix;

import java.io.IOException;

import soldebex.Common.PDFNetException;

/**
 * Appends elements to the content of a page, between begin and end.
 */
public class ElementWriter {

    private PDPageContentStream stream;

    public ElementWriter() throws PDFNetException {
    }

    /**
     * Starts writing after the existing content of the page.
     */
    public void begin(Page page) throws PDFNetException {
        try {
            stream = new PDPageContentStream(page.owner.open(), page.page,
                    PDPageContentStream.AppendMode.APPEND, true, true);
        } catch (IOException e) {
            throw new PDFNetException("Cannot write the page: " + e.getMessage());
        }
    }

    /**
     * Writes the element in a graphics state of its own, so that nothing of it carries over.
     */
    public void writePlacedElement(Element element) throws PDFNetException {
        try {
            stream.saveGraphicsState();
            write(element);
            stream.restoreGraphicsState();
        } catch (IOException | IllegalArgumentException e) {
            throw new PDFNetException("Cannot write the element: " + e.getMessage());
        }
    }

    public void writeElement(Element element) throws PDFNetException {
        try {
            write(element);
        } catch (IOException | IllegalArgumentException e) {
            throw new PDFNetException("Cannot write the element: " + e.getMessage());
        }
    }

    public void end() throws PDFNetException {
        try {
            stream.close();
        } catch (IOException e) {
            throw new PDFNetException("Cannot finish the page: " + e.getMessage());
        }
        stream = null;
    }

    private void write(Element element) throws IOException {
        GState gState = element.gState;
        if (gState.fillColor != null) {
            stream.setNonStrokingColor(gState.fillColor.x, gState.fillColor.y, gState.fillColor.z);
        }
        if (gState.strokeColor != null) {
            stream.setStrokingColor(gState.strokeColor.x, gState.strokeColor.y, gState.strokeColor.z);
        }
        double[] b = element.bounds;
        switch (element.type) {
            case Element.PATH:
                stream.addRect((float) b[0], (float) b[1], (float) b[2], (float) b[3]);
                if (element.pathClip) {
                    stream.clip();
                } else if (element.pathFill && element.pathStroke) {
                    stream.fillAndStroke();
                } else if (element.pathFill) {
                    stream.fill();
                } else if (element.pathStroke) {
                    stream.stroke();
                }
                break;
            case Element.IMAGE:
                stream.drawImage(element.image.image, (float) b[0], (float) b[1], (float) b[2], (float) b[3]);
                break;
            case Element.TEXT_BEGIN:
                stream.beginText();
                stream.setFont(element.font.font, (float) element.fontSize);
                break;
            case Element.TEXT:
                double[] m = element.textMatrix;
                if (m != null) {
                    stream.setTextMatrix(new Matrix((float) m[0], (float) m[1], (float) m[2], (float) m[3],
                            (float) m[4], (float) m[5]));
                }
                stream.showText(element.text);
                break;
            case Element.TEXT_END:
                stream.endText();
                break;
        }
    }
}
