package model;

/** Figures shown in the ranking window, each with its number format. */
public enum StatType {
    GDP("#,##0"),
    MONEY_PRODUCTION("#,##0.00"),
    POPULATION("#,##0"),
    AREA("#,##0"),
    MILITARY_POWER("#,##0"),
    ALLIANCE_POWER("#,##0"),
    DIPLOMACY("0.0"),
    FREEDOM("0.0");

    private final String format;

    StatType(String format) {
        this.format = format;
    }

    /** DecimalFormat pattern */
    public String getFormat() {
        return format;
    }
}
