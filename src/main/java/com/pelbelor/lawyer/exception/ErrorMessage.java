/*
 * Holds one message string, set at construction and readable through getMessage.
 */
package com.pelbelor.lawyer.exception;

public class ErrorMessage {
    private String message;

    public ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
