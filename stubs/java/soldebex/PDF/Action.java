// Stand-in for soldebex.PDF.Action (PDFTron PDFNet's com.pdftron.pdf.Action, renamed): an action of
// a link, as a pdfbox action.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.interactive.action.PDAction;

import java.util.Arrays;
import java.util.List;

import soldebex.Common.PDFNetException;
import soldebex.SDF.Obj;

/**
 * What a link does: go to a page, open a URI and so on.
 */
public class Action {

    public static final int e_GoTo = 0;
    public static final int e_URI = 5;

    /** PDF action types in the order of PDFTron's type numbers; anything else is e_Unknown (19). */
    private static final List<String> SUBTYPES = Arrays.asList("GoTo", "GoToR", "GoToE", "Launch",
            "Thread", "URI", "Sound", "Movie", "Hide", "Named", "SubmitForm", "ResetForm", "ImportData",
            "JavaScript", "SetOCGState", "Rendition", "Trans", "GoTo3DView", "RichMediaExecute");

    final PDAction action;

    Action(PDAction action) {
        this.action = action;
    }

    public int getType() throws PDFNetException {
        int type = SUBTYPES.indexOf(action.getSubType());
        return type >= 0 ? type : SUBTYPES.size();
    }

    /**
     * The action dictionary.
     */
    public Obj getSDFObj() {
        return new Obj(action.getCOSObject());
    }
}
