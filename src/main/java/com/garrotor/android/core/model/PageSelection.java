/*
 * A plain holder filled by setters. A null startPage or endPage marks the missing side of the
 * spread.
 */
package com.garrotor.android.core.model;

/**
 * One spread of the PDF gallery: a left and a right page, either of which may be missing.
 */
public class PageSelection {

    private PDFPage startPage;
    private PDFPage endPage;
    private boolean selected;

    public PDFPage getStartPage() {
        return startPage;
    }

    public void setStartPage(PDFPage startPage) {
        this.startPage = startPage;
    }

    public PDFPage getEndPage() {
        return endPage;
    }

    public void setEndPage(PDFPage endPage) {
        this.endPage = endPage;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
