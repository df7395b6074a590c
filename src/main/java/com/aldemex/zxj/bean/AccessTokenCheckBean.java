package com.aldemex.zxj.bean;

/**
 * Reply of the access-token check: the ticket and nick handed to the web pages that need the
 * session.
 */
public class AccessTokenCheckBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * No setters, so the values are used as the reply sent them.
     */
    public static class ResultBean {
        private String accesstoken;
        private String ticket;
        private String nick;

        public String getAccesstoken() {
            return accesstoken;
        }

        public String getTicket() {
            return ticket;
        }

        public String getNick() {
            return nick;
        }
    }
}
