/*
 * Checked exception whose message, when built from an ErrorMessage, is that object's text.
 */
package com.pelbelor.lawyer.exception;

public class BusinessException extends Exception {

    public BusinessException() {
    }

    public BusinessException(ErrorMessage errorMessage) {
        super(errorMessage.getMessage());
    }
}
