// Stand-in for soldebex.PDF.PDFDraw (PDFTron PDFNet's com.pdftron.pdf.PDFDraw, renamed): renders a
// page to an image file with the pdfbox renderer.
package soldebex.PDF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import soldebex.Common.PDFNetException;

/**
 * Draws pages into PNG image files.
 */
public class PDFDraw {

    /** Resolution of the images, as PDFTron's default. */
    private static final float DPI = 92;

    public PDFDraw() throws PDFNetException {
    }

    /**
     * Writes a PNG image of the page to the file. The page need not be in a document's page
     * sequence yet.
     */
    public void export(Page page, String fileName) throws PDFNetException {
        PDDocument sheet = new PDDocument();
        try {
            sheet.addPage(page.page);
            BufferedImage image = new PDFRenderer(sheet).renderImageWithDPI(0, DPI);
            sheet.removePage(0);
            if (!ImageIO.write(image, "png", new File(fileName))) {
                throw new PDFNetException("No PNG writer for " + fileName);
            }
        } catch (IOException e) {
            throw new PDFNetException("Cannot export the page to " + fileName + ": " + e.getMessage());
        }
    }
}
