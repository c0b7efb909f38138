/*
 * Holds what the payment form collects: the cardholder name, card number, expiry and CVV, whether
 * the stored card is used instead, and the product being paid for with its name, price and type.
 * All values are plain fields filled through setters, with no checks or formatting.
 */
package com.garrotor.amreader.model;

/**
 * Card details and the product they pay for, as entered on the payment form.
 */
public class FeedbackForm {

    private String firstName;
    private String lastName;
    /**
     * Card number, expiry and CVV are kept as text exactly as typed, so a month entered as "04"
     * keeps its leading zero.
     */
    private String cardNumber;
    private String expirationMonth;
    private String expirationYear;
    private String cvv;
    private boolean useStoredCard;
    /**
     * Code of the product being paid for.
     */
    private String productId;
    private String productName;
    /**
     * The price is kept as display text, not as a number.
     */
    private String price;
    private boolean subscription;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * True when the card already stored for the customer is to be used.
     */
    public void setUseStoredCard(boolean useStoredCard) {
        this.useStoredCard = useStoredCard;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * No check that the product id matches the name or price set beside it.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * True when the product is a subscription, false for a single issue.
     */
    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }
}
