package com.bridetra.platform.single.user;

/**
 * A signed-in player: the id and session that the server gave.
 */
public class UserInfo {

    private final String userId;
    private final String sessionId;

    public UserInfo(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
