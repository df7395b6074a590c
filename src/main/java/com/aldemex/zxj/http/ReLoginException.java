package com.aldemex.zxj.http;

/**
 * Raised when the token can no longer be refreshed (code 10022), so the user has to log in again.
 */
public class ReLoginException extends Exception {

    /**
     * Checked, so callers must catch or declare the forced re-login.
     */
    public ReLoginException(String message) {
        super(message);
    }
}
