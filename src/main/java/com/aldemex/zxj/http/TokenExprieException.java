package com.aldemex.zxj.http;

/**
 * Raised when a reply reports the access token as expired (code 10002), which triggers a token
 * refresh and a retry.
 */
public class TokenExprieException extends Exception {

    /**
     * Checked, so callers must catch or declare the expired token.
     */
    public TokenExprieException(String message) {
        super(message);
    }
}
