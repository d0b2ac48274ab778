/*
 * Holds one country's identity (id, name, flag colour), its defeated flag and its figures, each a
 * Stat or the Territory area. The static player field marks the country the player controls, and
 * isPlayer compares against it by reference, so only that very object counts as the player.
 */
package model;

import com.badlogic.gdx.graphics.Color;

/** A country of the loaded game. */
public class Country {

    /** The player's country, null without one */
    public static Country player;

    /**
     * Diplomacy keys relations by this id, so two loaded countries with the same id would share
     * every relation.
     */
    private final int   id;
    private String      name;
    private final Color flag;
    private boolean     defeated;

    public final Territory territory  = new Territory();
    public final Stat      progress   = new Stat();
    public final Stat      gdp        = new Stat();
    public final Stat      population = new Stat();
    public final Stat      military   = new Stat();
    public final Stat      freedom    = new Stat();

    public Country(int id, String name, Color flag) {
        this.id   = id;
        this.name = name;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Flag colour */
    public Color getFlag() {
        return flag;
    }

    public boolean isDefeated() {
        return defeated;
    }

    public void setDefeated(boolean defeated) {
        this.defeated = defeated;
    }

    public boolean isActive() {
        return !defeated;
    }

    public boolean isPlayer() {
        return this == player;
    }

    public Stat getProgress() {
        return progress;
    }

    /**
     * The current population value, not the one from the last turn.
     */
    public double getPopulation() {
        return population.value();
    }

    public Territory getTerritory() {
        return territory;
    }

    /** The land a country holds. */
    public static class Territory {

        public double area;

        public double getArea() {
            return area;
        }
    }
}
