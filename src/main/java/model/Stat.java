package model;

/** A country's figure: its value now and at the last turn. */
public class Stat {

    double value;
    double last;

    public double value() {
        return value;
    }

    public void set(double value, double last) {
        this.value = value;
        this.last  = last;
    }
}
