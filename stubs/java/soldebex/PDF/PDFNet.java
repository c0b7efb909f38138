// Stand-in for soldebex.PDF.PDFNet (PDFTron PDFNet's com.pdftron.pdf.PDFNet, renamed): the library
// set-up. Nothing is rendered here, so there is no licence to check; only the resource file the real
// library reads its data from must exist.
package soldebex.PDF;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

import soldebex.Common.PDFNetException;

/**
 * Global set-up of the PDF library.
 */
public class PDFNet {

    private PDFNet() {
    }

    /**
     * Sets the library up with its raw resource file and licence key.
     */
    public static void initialize(Context context, int resourceId, String licenseKey) throws PDFNetException {
        try {
            InputStream resource = context.getResources().openRawResource(resourceId);
            resource.close();
        } catch (Resources.NotFoundException | IOException e) {
            throw new PDFNetException("PDFNet resource " + resourceId + " cannot be read: " + e.getMessage());
        }
    }
}
