// Stand-in for soldebex.PDF.Annots.Link (PDFTron PDFNet's com.pdftron.pdf.annots.Link, renamed): a
// link annotation, as a pdfbox link annotation.
package soldebex.PDF.Annots;

import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;

import soldebex.Common.PDFNetException;
import soldebex.PDF.Action;
import soldebex.PDF.Annot;

/**
 * A link on a page.
 */
public class Link extends Annot {

    /**
     * Views the annotation as a link; throws when it is none.
     */
    public Link(Annot annot) throws PDFNetException {
        super(annot);
        if (!(getAnnotation() instanceof PDAnnotationLink)) {
            throw new PDFNetException("Not a link annotation: " + getAnnotation().getSubtype());
        }
    }

    /**
     * The action of the link, or null when it has none.
     */
    public Action getAction() {
        PDAction action = ((PDAnnotationLink) getAnnotation()).getAction();
        return action != null ? newAction(action) : null;
    }
}
