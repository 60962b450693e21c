/*
 * Collects form fields and files and turns them into an OkHttp POST with a multipart/form-data
 * body. Chained add calls and path fill the builder's state. build then copies the parts in order
 * into a new body and targets a localhost URL.
 */
package com.daldetro.synomanager.network;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MultipartRequest {

    /**
     * A list keeps insertion order, so the parts appear in the body in the order they were added.
     */
    private final List<MultipartBody.Part> mParts = new LinkedList<>();

    private String mPath;

    public MultipartRequest addFormData(String key, String value) {
        mParts.add(MultipartBody.Part.createFormData(key, value));
        return this;
    }

    public MultipartRequest addFile(String key, File file) {
        // The body is read from the file with the generic octet-stream type. The file's name
        // becomes the part's filename.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        mParts.add(MultipartBody.Part.createFormData(key, file.getName(), body));
        return this;
    }

    public MultipartRequest path(String path) {
        mPath = path;
        return this;
    }

    public Request build() {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // FORM sets the body's content type to multipart/form-data.
        builder.setType(MultipartBody.FORM);
        for (MultipartBody.Part part : mParts) {
            builder.addPart(part);
        }

        // Each call builds a new request from the same accumulated parts. Parts are never cleared,
        // so repeated builds send all earlier fields again.
        return new Request.Builder()
                .url("http://localhost" + mPath)
                .post(builder.build())
                .build();
    }
}
