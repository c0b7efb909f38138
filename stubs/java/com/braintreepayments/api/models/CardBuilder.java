// Stand-in for com.braintreepayments.api.models.CardBuilder (Braintree Android SDK v1; payments stay
// a stand-in): the card details handed to Braintree.tokenize.
package com.braintreepayments.api.models;

/**
 * Collects the details of a card to tokenize.
 */
public class CardBuilder {

    /**
     * Values are only stored, never read; the real builder turns them into the card data sent for
     * tokenizing.
     */
    private String cardNumber;
    private String cvv;
    private String firstName;
    private String lastName;
    private String expirationMonth;
    private String expirationYear;

    public CardBuilder() {
    }

    public CardBuilder cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    public CardBuilder firstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public CardBuilder lastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public CardBuilder expirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
        return this;
    }

    public CardBuilder expirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
        return this;
    }
}
