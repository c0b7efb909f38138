// Stand-in for soldebex.PDF.ElementBuilder (PDFTron PDFNet's com.pdftron.pdf.ElementBuilder,
// renamed): makes the elements that ElementWriter writes onto pages.
package soldebex.PDF;

import soldebex.Common.PDFNetException;

/**
 * Makes path, image and text elements. Text runs use the font of the last text begin.
 */
public class ElementBuilder {

    private Font textFont;
    private double textFontSize;

    public ElementBuilder() throws PDFNetException {
    }

    /**
     * Starts a new path. The rectangles made by createRect are whole paths of their own, so there
     * is nothing to start here.
     */
    public void pathBegin() throws PDFNetException {
    }

    public Element createRect(double x, double y, double width, double height) throws PDFNetException {
        Element element = new Element(Element.PATH);
        element.bounds = new double[]{x, y, width, height};
        return element;
    }

    /**
     * Places the image with its lower left corner at x, y, scaled to width by height.
     */
    public Element createImage(Image image, double x, double y, double width, double height) throws PDFNetException {
        Element element = new Element(Element.IMAGE);
        element.image = image;
        element.bounds = new double[]{x, y, width, height};
        return element;
    }

    public Element createTextBegin(Font font, double fontSize) throws PDFNetException {
        textFont = font;
        textFontSize = fontSize;
        Element element = new Element(Element.TEXT_BEGIN);
        element.font = font;
        element.fontSize = fontSize;
        return element;
    }

    public Element createTextRun(String text) throws PDFNetException {
        Element element = new Element(Element.TEXT);
        element.font = textFont;
        element.fontSize = textFontSize;
        element.text = text;
        return element;
    }

    public Element createTextEnd() throws PDFNetException {
        return new Element(Element.TEXT_END);
    }
}
