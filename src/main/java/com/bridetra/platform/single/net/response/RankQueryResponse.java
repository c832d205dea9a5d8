package com.bridetra.platform.single.net.response;

/**
 * The server's answer to a nickname completion: the rank of the score sent with it.
 */
public class RankQueryResponse extends RankResponse {

    public RankQueryResponse(int rank) {
        super(rank);
    }
}
