// Stand-in for soldebex.SDF.SDFDoc (PDFTron PDFNet's com.pdftron.sdf.SDFDoc, renamed): the
// low-level object document under a PDFDoc. Here it is the pdfbox document of that PDFDoc.
package soldebex.SDF;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * The object layer of a document.
 */
public class SDFDoc {

    private final PDDocument document;

    public SDFDoc(PDDocument document) {
        this.document = document;
    }

    /**
     * The pdfbox document that holds the objects; null while the document is locked.
     */
    public PDDocument getPDDocument() {
        return document;
    }
}
