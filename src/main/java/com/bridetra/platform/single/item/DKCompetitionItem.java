package com.bridetra.platform.single.item;

/**
 * The competition of one game, with the player's stored best score and rank in it.
 */
public class DKCompetitionItem {

    private final String id;
    private final String name;
    private final int bestScore;
    private final int rank;

    public DKCompetitionItem(String id, String name, int bestScore, int rank) {
        this.id = id;
        this.name = name;
        this.bestScore = bestScore;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBestScore() {
        return bestScore;
    }

    public int getRank() {
        return rank;
    }
}
