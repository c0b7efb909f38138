// Stand-in for soldebex.Common.PDFNetException (PDFTron PDFNet's com.pdftron.common.PDFNetException,
// renamed; the SDK is commercial and not on Maven Central).
package soldebex.Common;

/**
 * Thrown when a PDF operation fails.
 */
public class PDFNetException extends Exception {

    public PDFNetException(String message) {
        super(message);
    }
}
