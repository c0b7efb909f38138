// Stand-in for soldebex.SDF.Obj (PDFTron PDFNet's com.pdftron.sdf.Obj, renamed): one object of a
// document, here a pdfbox COS object.
package soldebex.SDF;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSString;

import soldebex.Common.PDFNetException;

/**
 * A PDF object: a dictionary, a string, a number and so on.
 */
public class Obj {

    private final COSBase object;

    public Obj(COSBase object) {
        this.object = object;
    }

    /**
     * Returns the value of the key in this dictionary, or null when this is no dictionary or has
     * no such key.
     */
    public Obj findObj(String key) {
        if (object instanceof COSDictionary) {
            COSBase value = ((COSDictionary) object).getDictionaryObject(key);
            if (value != null) {
                return new Obj(value);
            }
        }
        return null;
    }

    /**
     * Returns this string object as text.
     */
    public String getAsPDFText() throws PDFNetException {
        if (!(object instanceof COSString)) {
            throw new PDFNetException("Not a string object: " + object);
        }
        return ((COSString) object).getString();
    }
}
