/*
 * Stand-in for the object storage (Aliyun OSS) that the app's library uploads to, and for the STS
 * endpoint that hands out its temporary keys. It keeps objects in memory and answers put, get, head,
 * delete and list as the served OSS client sends them, signed or presigned, by bucket host or path style.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Unlike OSS, which rejects a wrong signature with SignatureDoesNotMatch, the handler never checks
 * the signature in Authorization or in a presigned URL. It only checks three things: that the
 * access key id was issued here, that a temporary key's security token matches, and that neither
 * the token nor the URL has expired.
 */
public final class ObjectStore implements StubServer.Endpoint {

    /** The endpoint host that the STS info names; buckets are addressed as "<bucket>." + HOST. */
    public static final String HOST = "oss-cn-shenzhen.aliyuncs.com";
    public static final String BUCKET = "zxj-bucket";

    /** bucket -> key -> object, keys sorted as OSS lists them. */
    private final Map<String, TreeMap<String, StoredObject>> buckets = new LinkedHashMap<>();
    /** The temporary keys handed out: accessKeyId -> (security token, expiry in ms). */
    private final Map<String, Map.Entry<String, Long>> tokens = new LinkedHashMap<>();
    /** The plain access keys handed out with an upload policy (accessId -> secret). */
    private final Map<String, String> keys = new LinkedHashMap<>();

    public static final class StoredObject {
        public final byte[] data;
        public final String etag;
        public final String md5;
        public final Date modified = new Date();

        StoredObject(byte[] data, byte[] digest) {
            this.data = data;
            this.etag = hex(digest);
            this.md5 = Base64.getEncoder().encodeToString(digest);
        }
    }

    ObjectStore() {
        buckets.put(BUCKET, new TreeMap<String, StoredObject>());
    }

    public boolean serves(String host) {
        return host.equals(HOST) || host.endsWith("." + HOST);
    }

    void register(StubServer server) {
        // The STS info, read by OssFileHelper.getOssInfo into OSSInfosModel.body.info.
        server.route("/ossSvc/getOssInfo", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String id = requestId().substring(0, 16);
                String token = UUID.randomUUID().toString();
                long expiry = System.currentTimeMillis() + 3600 * 1000L;
                synchronized (tokens) {
                    tokens.put(id, new AbstractMap.SimpleEntry<>(token, expiry));
                }
                JsonObject info = new JsonObject();
                info.addProperty("AccessKeyId", id);
                info.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
                info.addProperty("SecurityToken", token);
                info.addProperty("Expiration", iso(new Date(expiry)).replaceFirst("\\.\\d+Z$", "Z"));
                info.addProperty("OSSBucketName", BUCKET);
                info.addProperty("OSSBucketURL", "https://" + HOST);
                JsonObject body = new JsonObject();
                body.add("info", info);
                JsonObject reply = StubServer.ok(null);
                reply.add("body", body);
                return reply;
            }
        });
    }

    /** A new plain access key for an upload policy: {accessId, secret}. */
    public String[] issueKey() {
        String[] key = {requestId().substring(0, 16), UUID.randomUUID().toString().replace("-", "")};
        synchronized (keys) {
            keys.put(key[0], key[1]);
        }
        return key;
    }

    public synchronized StoredObject get(String bucket, String key) {
        TreeMap<String, StoredObject> objects = buckets.get(bucket);
        return objects == null ? null : objects.get(key);
    }

    @Override
    public synchronized Object handle(StubServer.Request request) throws Exception {
        String bucket;
        String key = request.path.length() > 0 ? decode(request.path.substring(1)) : "";
        if (request.host.endsWith("." + HOST)) {
            bucket = request.host.substring(0, request.host.length() - HOST.length() - 1);
        } else {
            int slash = key.indexOf('/');
            bucket = slash < 0 ? key : key.substring(0, slash);
            key = slash < 0 ? "" : key.substring(slash + 1);
        }
        TreeMap<String, StoredObject> objects = buckets.get(bucket);
        if (objects == null) {
            return error(404, "NoSuchBucket", "The specified bucket does not exist.");
        }
        // A signed request names its key in "Authorization: OSS <accessId>:<signature>" and a temporary
        // key's token in x-oss-security-token; a presigned URL carries them, and its Expires (in s), as query
        // parameters. A plain key (from an upload policy) needs no token.
        String auth = request.header("Authorization");
        boolean presigned = request.query.containsKey("OSSAccessKeyId");
        String id = presigned ? request.query.get("OSSAccessKeyId")
                : auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 0 ? auth.substring(4, auth.indexOf(':')) : "";
        String token = presigned ? request.query.get("security-token") : request.header("x-oss-security-token");
        Map.Entry<String, Long> issued;
        synchronized (tokens) {
            issued = tokens.get(id);
        }
        boolean keyed;
        synchronized (keys) {
            keyed = keys.containsKey(id);
        }
        long now = System.currentTimeMillis();
        if (!keyed && (issued == null || !issued.getKey().equals(token) || issued.getValue() < now)) {
            return error(403, "InvalidAccessKeyId", "The access key or its security token is unknown or has expired.");
        }
        if (presigned && Long.parseLong(value(request.query.get("Expires"))) * 1000 < now) {
            return error(403, "AccessDenied", "The presigned URL has expired.");
        }
        switch (request.method) {
            case "PUT": {
                String md5 = request.header("Content-MD5");
                byte[] digest = MessageDigest.getInstance("MD5").digest(request.body);
                if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest))) {
                    return error(400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
                }
                StoredObject object = new StoredObject(request.body, digest);
                objects.put(key, object);
                return new StubServer.Reply(200, new byte[0]).header("ETag", "\"" + object.etag + "\"")
                        .header("x-oss-request-id", requestId());
            }
            case "GET":
            case "HEAD": {
                if (key.isEmpty()) {
                    return list(bucket, objects, request);
                }
                StoredObject object = objects.get(key);
                if (object == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.");
                }
                // Content-Type is always application/octet-stream, and no x-oss-meta-* headers are
                // returned. OSS, by contrast, returns the Content-Type and user metadata that were
                // sent with the upload, because it stores them with the object.
                return new StubServer.Reply(200, object.data).header("ETag", "\"" + object.etag + "\"")
                        .header("Content-Type", "application/octet-stream").header("Content-MD5", object.md5)
                        .header("Last-Modified", http(object.modified))
                        .header("x-oss-request-id", requestId());
            }
            case "DELETE":
                objects.remove(key);
                return new StubServer.Reply(204, new byte[0]).header("x-oss-request-id", requestId());
            default:
                // Every POST gets 405 here, including form uploads and multipart uploads, both of
                // which OSS accepts. Query subresources such as ?acl are also ignored, so a GET
                // with ?acl returns the object or listing instead of the ACL.
                return error(405, "MethodNotAllowed", "The specified method is not allowed.");
        }
    }

    private StubServer.Reply list(String bucket, TreeMap<String, StoredObject> objects, StubServer.Request request) {
        String prefix = value(request.query.get("prefix"));
        String marker = value(request.query.get("marker"));
        String delimiter = value(request.query.get("delimiter"));
        // No upper limit is applied to max-keys, whereas OSS allows at most 1000.
        int maxKeys = request.query.containsKey("max-keys") ? Integer.parseInt(request.query.get("max-keys")) : 100;
        StringBuilder contents = new StringBuilder();
        TreeMap<String, Boolean> commonPrefixes = new TreeMap<>();
        int count = 0;
        String last = null;
        boolean truncated = false;
        for (Map.Entry<String, StoredObject> entry : objects.tailMap(marker, false).entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(prefix)) {
                continue;
            }
            if (count == maxKeys) {
                truncated = true;
                break;
            }
            int cut = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            if (cut >= 0) {
                commonPrefixes.put(key.substring(0, cut + delimiter.length()), true);
            } else {
                StoredObject object = entry.getValue();
                // The owner is fixed as "stub" and the storage class as Standard, whereas OSS
                // reports the bucket owner and the object's actual class.
                contents.append("<Contents><Key>").append(xml(key)).append("</Key><LastModified>")
                        .append(iso(object.modified)).append("</LastModified><ETag>&quot;").append(object.etag)
                        .append("&quot;</ETag><Type>Normal</Type><Size>").append(object.data.length)
                        .append("</Size><StorageClass>Standard</StorageClass><Owner><ID>stub</ID>")
                        .append("<DisplayName>stub</DisplayName></Owner></Contents>");
            }
            // Each key counts once towards max-keys, even when it folds into a common prefix
            // already listed. OSS counts a common prefix once, so a page here can show fewer
            // entries than max-keys.
            count++;
            last = key;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult>");
        xml.append("<Name>").append(bucket).append("</Name><Prefix>").append(xml(prefix)).append("</Prefix><Marker>")
                .append(xml(marker)).append("</Marker><MaxKeys>").append(maxKeys).append("</MaxKeys><Delimiter>")
                .append(xml(delimiter)).append("</Delimiter><IsTruncated>").append(truncated).append("</IsTruncated>");
        if (truncated) {
            xml.append("<NextMarker>").append(xml(last)).append("</NextMarker>");
        }
        xml.append(contents);
        for (String p : commonPrefixes.keySet()) {
            xml.append("<CommonPrefixes><Prefix>").append(xml(p)).append("</Prefix></CommonPrefixes>");
        }
        xml.append("</ListBucketResult>");
        return StubServer.Reply.text(200, "application/xml", xml.toString()).header("x-oss-request-id", requestId());
    }

    private static StubServer.Reply error(int status, String code, String message) {
        String id = requestId();
        return StubServer.Reply.text(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>"
                + code + "</Code><Message>" + message + "</Message><RequestId>" + id + "</RequestId><HostId>"
                + HOST + "</HostId></Error>").header("x-oss-request-id", id);
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static String decode(String s) throws Exception {
        return java.net.URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String http(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
