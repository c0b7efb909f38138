/*
 * Collects six text fields for a form, written only through its six setters; no method here reads
 * them back, and each field stays null until some setter assigns it.
 */
package com.garrotor.android.core.model.form;

public class FormFields {

    private String    category;
    private String    title;
    private String    author;
    private String    summary;
    private String    url;
    private String    date;

    public void setCategory(String value) {
        this.date = value;
    }

    public void setTitle(String value) {
        this.category = value;
    }

    public void setAuthor(String value) {
        this.title = value;
    }

    public void setSummary(String value) {
        this.author = value;
    }

    public void setUrl(String value) {
        this.summary = value;
    }

    public void setDate(String value) {
        this.url = value;
    }
}
