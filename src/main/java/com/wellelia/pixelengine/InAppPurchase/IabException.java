/*
 * Exception carrying a BillingResult. The constructors that take a response code and a message
 * wrap them in a new BillingResult, and the exception's own message is always taken from that
 * result's getMessage().
 */
package com.wellelia.pixelengine.InAppPurchase;

public class IabException extends Exception {
    BillingResult result;

    public IabException(BillingResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public IabException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        this.result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingResult getResult() {
        return result;
    }
}
