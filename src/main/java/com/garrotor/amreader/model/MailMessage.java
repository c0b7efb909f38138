/*
 * Holds the subject, recipient address and body of a mail; DensityUtil.sendMail opens a mail app
 * with them.
 */
package com.garrotor.amreader.model;

/**
 * Subject, recipient and body of a mail the user is about to write.
 */
public class MailMessage {

    private String subject;
    /**
     * Appended unchanged after "mailto:" when the mail is sent.
     */
    private String email;
    private String body;

    public MailMessage(String subject, String email, String body) {
        this.subject = subject;
        this.email = email;
        this.body = body;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Address the mail goes to.
     */
    public String getEmail() {
        return email;
    }

    public String getBody() {
        return body;
    }
}
