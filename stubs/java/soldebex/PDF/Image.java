// Stand-in for soldebex.PDF.Image (PDFTron PDFNet's com.pdftron.pdf.Image, renamed): an image
// object of a document, as a pdfbox image XObject.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;

import soldebex.Common.PDFNetException;
import soldebex.SDF.SDFDoc;

/**
 * An image that elements can place on pages.
 */
public class Image {

    final PDImageXObject image;

    private Image(PDImageXObject image) {
        this.image = image;
    }

    /**
     * Reads the image file (JPEG, PNG and the like) into the document.
     */
    public static Image create(SDFDoc doc, String fileName) throws PDFNetException {
        if (doc.getPDDocument() == null) {
            throw new PDFNetException("The document is locked by a password");
        }
        try {
            return new Image(PDImageXObject.createFromFile(fileName, doc.getPDDocument()));
        } catch (IOException | IllegalArgumentException e) {
            throw new PDFNetException("Cannot read image " + fileName + ": " + e.getMessage());
        }
    }

    public int getImageWidth() {
        return image.getWidth();
    }

    public int getImageHeight() {
        return image.getHeight();
    }
}
