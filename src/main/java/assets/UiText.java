/*
 * Holds the English UI strings as public static non-final fields, so other code reads them by name
 * and can replace them while running. The private constructor keeps the class from being
 * instantiated.
 */
package assets;

/** English texts the UI shows */
public final class UiText {

    public static String ranking           = "Ranking";
    public static String name              = "Name";
    public static String progress          = "Progress";
    public static String gdp               = "GDP";
    public static String gdp_growth        = "GDP growth";
    public static String GDP_per_capita    = "GDP per capita";
    public static String population        = "Population";
    public static String population_growth = "Pop. growth";
    public static String area              = "Area";
    public static String military          = "Military";
    public static String diplomacy         = "Diplomacy";
    public static String freedom           = "Freedom";
    public static String defense_power     = "Defense power";
    public static String world             = "World";
    public static String ok                = "OK";
    /**
     * VipOfflineDialog shows this as its text, with ok as its button label.
     */
    public static String vip_offline       = "Playing offline requires VIP.";
    public static String watch_ad          = "Watch an ad";

    private UiText() {
    }
}
