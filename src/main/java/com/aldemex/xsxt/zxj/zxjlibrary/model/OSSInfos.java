package com.aldemex.xsxt.zxj.zxjlibrary.model;

/**
 * STS credentials and bucket of the object storage, as the server's getOssInfo returns them in
 * body.info. The field names are the JSON keys.
 */
public class OSSInfos {

    /**
     * The capitalized names must stay equal to the server's JSON keys; renaming a field breaks
     * that match.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    /**
     * Expiry of the token, as the server formats it (ISO 8601, e.g. 2017-06-01T12:00:00Z).
     */
    private String Expiration;
    private String OSSBucketName;
    private String OSSBucketURL;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    /**
     * The raw string; nothing here parses or compares it, so renewing the token before expiry is
     * left to callers.
     */
    public String getExpiration() {
        return Expiration;
    }

    public String getOSSBucketName() {
        return OSSBucketName;
    }

    public String getOSSBucketURL() {
        return OSSBucketURL;
    }

    /**
     * The secret and the token are left out, since this text goes to the log.
     */
    @Override
    public String toString() {
        return "OSSInfos{" +
                "AccessKeyId='" + AccessKeyId + '\'' +
                ", Expiration='" + Expiration + '\'' +
                ", OSSBucketName='" + OSSBucketName + '\'' +
                ", OSSBucketURL='" + OSSBucketURL + '\'' +
                '}';
    }
}
