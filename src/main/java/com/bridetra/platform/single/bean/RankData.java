package com.bridetra.platform.single.bean;

/**
 * The player's entry in the rankings: whose it is and the nickname shown there.
 */
public class RankData {

    private String userId;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
