/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.request.PostRequest), which no package
 * registry serves. Only the members that the app calls.
 */
package com.lzy.okgo.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST. As in OkGo, the body is the JSON given to upJson if there is one; otherwise a multipart
 * form of the params and files when files were added, else the params as a url-encoded form.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private String mJson;
    private final List<String> mFileKeys = new ArrayList<>();
    private final List<File> mFiles = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        mJson = json;
        return this;
    }

    /**
     * Adds each file as a form part named key.
     */
    public PostRequest addFileParams(String key, List<File> files) {
        for (File file : files) {
            mFileKeys.add(key);
            mFiles.add(file);
        }
        return this;
    }

    @Override
    protected Request.Builder build(Request.Builder builder) {
        builder.url(url);
        if (mJson != null) {
            return builder.post(RequestBody.create(MEDIA_TYPE_JSON, mJson));
        }
        if (mFiles.isEmpty()) {
            return builder.post(formBody());
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            if (entry.getValue() != null) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (int i = 0; i < mFiles.size(); i++) {
            File file = mFiles.get(i);
            multipart.addFormDataPart(mFileKeys.get(i), file.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file));
        }
        return builder.post(multipart.build());
    }
}
