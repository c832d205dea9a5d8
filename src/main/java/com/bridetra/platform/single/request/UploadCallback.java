package com.bridetra.platform.single.request;

/**
 * Result of a server request, told on the main thread.
 */
public interface UploadCallback {

    void onStart(int requestId);

    void onFailed(int requestId, int errorCode, String errorMessage);

    void onSuccess(int requestId, Object responseObject);

    void onCancel(int requestId);
}
