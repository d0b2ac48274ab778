package model;

import game.GameContext;

/** Game difficulty, easiest first. */
public enum Difficulty {
    VERY_EASY, EASY, NORMAL, HARD, EXPERT, LEGEND;

    public static final Difficulty[] VALUES = values();

    /** Whether the country won a game at this difficulty or a harder one */
    public boolean isCompleted(Country country) {
        return country.getProgress().value() >= 100 && GameContext.difficulty.compareTo(this) >= 0;
    }
}
