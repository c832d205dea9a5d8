/*
 * A static relay: uploadScore stores the game's upload listener here, and these result methods
 * forward to it. With no listener set, results are dropped.
 */
package com.bridetra.platform.single.callback;

/**
 * Hands an upload's result to the listener that the game gave for that upload.
 */
public class DKProCallbackListener {

    public interface DKUploadListener {
        void onSuccess(int score, int rank, int previousRank);

        void onFailed(int errorCode);
    }

    /**
     * One shared slot; each new upload replaces it and exitSdk clears it.
     */
    private static DKUploadListener listener;

    public static void setListener(DKUploadListener uploadListener) {
        listener = uploadListener;
    }

    public static void onSuccess(int score, int rank, int previousRank) {
        if (listener != null) {
            listener.onSuccess(score, rank, previousRank);
        }
    }

    public static void onFailed(int errorCode) {
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }
}
