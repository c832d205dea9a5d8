package com.bridetra.platform.single.net.response;

/**
 * The server's answer to a score upload: the player's rank.
 */
public class RankResponse {

    private final int rank;

    public RankResponse(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
