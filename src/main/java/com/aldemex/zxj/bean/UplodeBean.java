package com.aldemex.zxj.bean;

/**
 * OSS upload policy for the bank-card photo: credentials, bucket and the directory the file goes
 * to.
 */
public class UplodeBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * No setters, so the policy is used exactly as the server sent it. The directory and
     * credentials belong to this one reply.
     */
    public static class ResultBean {
        private String dir;
        private String accessId;
        private String host;
        private String secret;
        private String bucket;

        public String getDir() {
            return dir;
        }

        public String getAccessId() {
            return accessId;
        }

        public String getHost() {
            return host;
        }

        public String getSecret() {
            return secret;
        }

        public String getBucket() {
            return bucket;
        }
    }
}
