/*
 * Wraps a TokenInfo that holds access and refresh token strings.
 */
package com.aldemex.zxj.bean;

public class TokenBean {

    private TokenInfo body ;

    /**
     * Never returns null: a missing body yields a fresh empty TokenInfo, which is not stored.
     */
    public TokenInfo getBody() {
        return body == null ? new TokenInfo() : body;
    }

    public void setBody(TokenInfo body) {
        this.body = body;
    }


    public class TokenInfo {

        public String accessToken;
        public String refreshToken;

        TokenInfo() {
        }
    }

}
