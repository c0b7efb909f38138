// Stand-in for soldebex.PDF.Annot (PDFTron PDFNet's com.pdftron.pdf.Annot, renamed): an annotation
// of a page, as a pdfbox annotation.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import java.util.Arrays;
import java.util.List;

import soldebex.Common.PDFNetException;

/**
 * An annotation: a link, a note, a form field and so on.
 */
public class Annot {

    public static final int e_Link = 1;

    /** PDF subtypes in the order of PDFTron's type numbers; anything else is e_Unknown (28). */
    private static final List<String> SUBTYPES = Arrays.asList("Text", "Link", "FreeText", "Line",
            "Square", "Circle", "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut",
            "Stamp", "Caret", "Ink", "Popup", "FileAttachment", "Sound", "Movie", "Widget", "Screen",
            "PrinterMark", "TrapNet", "Watermark", "3D", "Redact", "Projection", "RichMedia");

    private final PDAnnotation annotation;

    Annot(PDAnnotation annotation) {
        this.annotation = annotation;
    }

    /**
     * A view of the same annotation, for the typed annotation classes.
     */
    protected Annot(Annot annot) {
        this(annot.annotation);
    }

    protected PDAnnotation getAnnotation() {
        return annotation;
    }

    /**
     * Wraps an action of this annotation, for the typed annotation classes.
     */
    protected static Action newAction(PDAction action) {
        return new Action(action);
    }

    public int getType() throws PDFNetException {
        int type = SUBTYPES.indexOf(annotation.getSubtype());
        return type >= 0 ? type : SUBTYPES.size();
    }
}
