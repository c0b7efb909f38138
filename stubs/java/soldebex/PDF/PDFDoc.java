// Stand-in for soldebex.PDF.PDFDoc (PDFTron PDFNet's com.pdftron.pdf.PDFDoc, renamed; the SDK is
// commercial and not on Maven Central). The document work is done by Apache PDFBox.
package soldebex.PDF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.multipdf.PDFCloneUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;

import soldebex.Common.PDFNetException;
import soldebex.SDF.SDFDoc;

/**
 * A PDF document. Page numbers start at 1.
 */
public class PDFDoc {

    /** The file the document was opened from; null for a new document. */
    private final File file;
    /** The open document; null while a password-protected file waits for its password. */
    private PDDocument document;

    /**
     * Creates a new document without pages.
     */
    public PDFDoc() throws PDFNetException {
        file = null;
        document = new PDDocument();
    }

    /**
     * Opens the PDF file. A file that needs a password is opened by initStdSecurityHandler.
     * Throws when the file is missing, empty or no PDF.
     */
    public PDFDoc(String path) throws PDFNetException {
        file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            throw new PDFNetException("Cannot open " + path + ": missing or empty");
        }
        try {
            document = Loader.loadPDF(file);
        } catch (InvalidPasswordException e) {
            document = null;
        } catch (IOException e) {
            throw new PDFNetException("Cannot open " + path + ": " + e.getMessage());
        }
    }

    /**
     * Unlocks the document with the password; true when the document is now open.
     */
    public boolean initStdSecurityHandler(String password) throws PDFNetException {
        if (document != null) {
            return true;
        }
        try {
            document = Loader.loadPDF(file, password);
            return true;
        } catch (InvalidPasswordException e) {
            return false;
        } catch (IOException e) {
            throw new PDFNetException("Cannot open " + file + ": " + e.getMessage());
        }
    }

    public int getPageCount() throws PDFNetException {
        return open().getNumberOfPages();
    }

    public Page getPage(int pageNumber) throws PDFNetException {
        return new Page(pageAt(pageNumber), this);
    }

    public PageIterator getPageIterator(int pageNumber) throws PDFNetException {
        return new PageIterator(pageAt(pageNumber));
    }

    public void pageRemove(PageIterator iterator) throws PDFNetException {
        open().removePage(iterator.page);
    }

    /**
     * Creates a page of the size of the box; it is not in the page sequence until pushed.
     */
    public Page pageCreate(Rect box) throws PDFNetException {
        open();
        PDRectangle size = box.box;
        return new Page(new PDPage(new PDRectangle(size.getLowerLeftX(), size.getLowerLeftY(),
                size.getWidth(), size.getHeight())), this);
    }

    public void pagePushFront(Page page) throws PDFNetException {
        PDDocument doc = open();
        if (doc.getNumberOfPages() == 0) {
            doc.addPage(page.page);
        } else {
            doc.getPages().insertBefore(page.page, doc.getPage(0));
        }
    }

    public void pagePushBack(Page page) throws PDFNetException {
        open().addPage(page.page);
    }

    /**
     * Copies pages startPage to endPage of the source in front of page insertBeforePage; a page
     * number past the last page appends them. The copies keep nothing of the source, so the
     * source may be closed afterwards.
     */
    public void insertPages(int insertBeforePage, PDFDoc sourceDoc, int startPage, int endPage, int flag,
                            Object progressMonitor) throws PDFNetException {
        // The flag is ignored here, so PDFNet's e_insert_bookmark copies no bookmarks.
        PDDocument doc = open();
        PDDocument source = sourceDoc.open();
        PDPage next = insertBeforePage <= doc.getNumberOfPages() ? doc.getPage(insertBeforePage - 1) : null;
        PageCloner cloner = new PageCloner(doc);
        try {
            for (int i = startPage; i <= endPage; i++) {
                PDPage copy = cloner.clonePage(sourceDoc.pageAt(i));
                if (next == null) {
                    doc.addPage(copy);
                } else {
                    doc.getPages().insertBefore(copy, next);
                }
            }
        } catch (IOException e) {
            throw new PDFNetException("Cannot copy pages: " + e.getMessage());
        }
    }

    /**
     * Writes the document to the file.
     */
    public void save(String path, long flags, Object progressMonitor) throws PDFNetException {
        try {
            // The flags are ignored here; PDFNet's save honours them, such as e_incremental or
            // e_linearized.
            open().save(path);
        } catch (IOException e) {
            throw new PDFNetException("Cannot save " + path + ": " + e.getMessage());
        }
    }

    public void close() throws PDFNetException {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                throw new PDFNetException("Cannot close " + file + ": " + e.getMessage());
            }
        }
    }

    public SDFDoc getSDFDoc() {
        return new SDFDoc(document);
    }

    /**
     * The open document; throws while it is locked.
     */
    PDDocument open() throws PDFNetException {
        if (document == null) {
            throw new PDFNetException(file + " is locked by a password");
        }
        return document;
    }

    private PDPage pageAt(int pageNumber) throws PDFNetException {
        PDDocument doc = open();
        if (pageNumber < 1 || pageNumber > doc.getNumberOfPages()) {
            throw new PDFNetException("No page " + pageNumber + " in a document of " + doc.getNumberOfPages());
        }
        return doc.getPage(pageNumber - 1);
    }

    /**
     * Deep-copies pages into a document. Page tree nodes are not followed, so a copied page (or a
     * page a link points to) does not drag the rest of its source document along.
     */
    private static final class PageCloner extends PDFCloneUtility {

        PageCloner(PDDocument destination) {
            super(destination);
        }

        PDPage clonePage(PDPage page) throws IOException {
            // The values a page may inherit from its tree nodes are put on the page itself first.
            page.setMediaBox(page.getMediaBox());
            page.setCropBox(page.getCropBox());
            page.setRotation(page.getRotation());
            PDResources resources = page.getResources();
            page.setResources(resources != null ? resources : new PDResources());
            return new PDPage((COSDictionary) cloneForNewDocument(page.getCOSObject()));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends COSBase> T cloneForNewDocument(T base) throws IOException {
            if (base instanceof COSDictionary && COSName.PAGES.equals(((COSDictionary) base).getCOSName(COSName.TYPE))) {
                return (T) COSNull.NULL;
            }
            return super.cloneForNewDocument(base);
        }
    }
}
