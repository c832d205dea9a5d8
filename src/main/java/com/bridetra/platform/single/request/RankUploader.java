/*
 * Turns each SDK call into a form-encoded POST to the server URL plus a path, runs it off the main
 * thread, parses the JSON answer by path and posts the outcome back. The public methods only
 * choose the path and the alternating name/value pairs. request builds the body and the thread,
 * and parse maps a success to UserInfo, RankQueryResponse, a nickname list or RankResponse.
 * deliver stores a signed-in player before telling the callback. Every request reads the context
 * that CompetitionController keeps, so initSdk must have run first.
 */
package com.bridetra.platform.single.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.competition.CompetitionController;
import com.bridetra.platform.single.data.DataManager;
import com.bridetra.platform.single.net.response.RankQueryResponse;
import com.bridetra.platform.single.net.response.RankResponse;
import com.bridetra.platform.single.user.UserInfo;
import com.bridetra.platform.single.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Talks to the competition server (string resource dk_server_url). Each request runs on a
 * background thread; its callback is told on the main thread. Failing to connect gives 1000, a
 * time-out 1001, an HTTP status other than 200 that status, and a server error its own code and
 * message.
 */
public class RankUploader {

    private static final RankUploader instance = new RankUploader();

    /**
     * Shared across threads; ids start at 1 and each request gets a distinct one.
     */
    private final AtomicInteger nextRequestId = new AtomicInteger();

    public static RankUploader getInstance() {
        return instance;
    }

    /** Signs in a new player; on success the player is kept as the account of type 2. */
    public void login(UploadCallback callback) {
        // Sends no parameters, so the body is empty.
        request("login", callback);
    }

    public void uploadScore(String userId, String sessionId, String gameId, String gameName,
            int score, String endTime, String extrasKey, String extrasValue, int chessType,
            UploadCallback callback) {
        request("score", callback, "userId", userId, "sessionId", sessionId, "gameId", gameId,
                "gameName", gameName, "score", score, "endTime", endTime, "extrasKey", extrasKey,
                "extrasValue", extrasValue, "chessType", chessType);
    }

    public void completeNickName(String userId, String sessionId, String nickName, String gameId,
            String gameName, int score, String endTime, String cpName, String cpValue,
            UploadCallback callback) {
        // cpName and cpValue go to the server under the same names that uploadScore uses for its
        // extras.
        request("nickname", callback, "userId", userId, "sessionId", sessionId, "nickName", nickName,
                "gameId", gameId, "gameName", gameName, "score", score, "endTime", endTime,
                "extrasKey", cpName, "extrasValue", cpValue);
    }

    /** Answers an ArrayList of the nicknames of those user ids, in their order. */
    public void getNicknames(List<?> userIds, UploadCallback callback) {
        StringBuilder ids = new StringBuilder();
        for (Object id : userIds) {
            // Joins with commas and no spaces: ids [7, 9] become "7,9", which is later encoded as
            // 7%2C9. An empty list sends an empty value.
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        request("nicknames", callback, "userIds", ids);
    }

    private void request(final String path, final UploadCallback callback, Object... params) {
        // params must alternate name then value, so an odd count fails at params[i + 1]. Names are
        // appended as given and values are URL-encoded, with null becoming empty: ("score", 42,
        // "endTime", null) gives score=42&endTime=.
        final int requestId = nextRequestId.incrementAndGet();
        Context context = CompetitionController.getInstance().getContext();
        // The path is appended directly, with no separator added.
        final String url = context.getString(ResourceUtil.getStringId(context, "dk_server_url")) + path;
        final StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(
                        URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1].toString(), "UTF-8"));
            }
        } catch (IOException e) {
            // Only UnsupportedEncodingException can reach here, and UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        if (callback != null) {
            // onStart runs on the caller's thread before the background thread starts.
            callback.onStart(requestId);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message = null;
                Object result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Asking for output makes HttpURLConnection send a POST; each timeout is 10
                    // seconds.
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // Only status 200 is read; any other status becomes the failure code, with no
                    // message. Inside the answer, code 0 means success and anything else is the
                    // server's own code and message.
                    if (code == 200) {
                        JSONObject json = new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
                        code = json.getInt("code");
                        message = json.optString("message", null);
                        if (code == 0) {
                            result = parse(path, json);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // This subclass is caught before IOException so that time-outs keep their own
                    // code.
                    code = 1001;
                } catch (IOException e) {
                    code = 1000;
                } catch (JSONException e) {
                    // Malformed JSON, or a missing code or result field, ends up as this code.
                    code = -99999;
                }
                deliver(requestId, code, message, result, callback);
            }
        }).start();
    }

    private static Object parse(String path, JSONObject json) throws JSONException {
        // Maps a success result by path; "score" and any other path fall through to RankResponse.
        if (path.equals("login")) {
            return new UserInfo(json.getString("userId"), json.getString("sessionId"));
        } else if (path.equals("nickname")) {
            return new RankQueryResponse(json.getInt("rank"));
        } else if (path.equals("nicknames")) {
            JSONArray array = json.getJSONArray("nicknames");
            ArrayList<String> nicknames = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                // JSON null entries stay null so that positions line up with the requested ids.
                nicknames.add(array.isNull(i) ? null : array.getString(i));
            }
            return nicknames;
        }
        return new RankResponse(json.getInt("rank"));
    }

    private static void deliver(final int requestId, final int code, final String message,
            final Object result, final UploadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The login result is saved before the callback runs, even when there is no
                // callback, so code in onSuccess already sees the account.
                if (result instanceof UserInfo) {
                    DataManager.getInstance().saveUserInfo(2, (UserInfo) result);
                }
                if (callback == null) {
                    return;
                }
                // Code 0 always comes with a parsed result. Failures pass the code and the server
                // message, which is null for transport or HTTP errors.
                if (code == 0) {
                    callback.onSuccess(requestId, result);
                } else {
                    callback.onFailed(requestId, code, message);
                }
            }
        });
    }
}
