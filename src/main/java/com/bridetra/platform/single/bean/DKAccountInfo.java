/*
 * Immutable pair of a signed-in player's id and ranking nickname, built by
 * CompetitionController.getAccountInfo from stored data.
 */
package com.bridetra.platform.single.bean;

public class DKAccountInfo {

    private final String userId;
    private final String nickname;

    public DKAccountInfo(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    /** null until the player has a nickname. */
    public String getNickname() {
        return nickname;
    }
}
