/*
 * Computes ranking figures on demand from the countries array passed in: each Ranking pairs a
 * per-country function with a world-figure supplier, and sorted copies the array and orders it by
 * that function. Diplomacy and defence read GameContext.diplomacy at call time, so it must be set
 * before those figures are asked for.
 */
package model;

import com.badlogic.gdx.utils.Array;

import game.GameContext;

import java.util.Comparator;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

/** One ranking per column of the ranking window, over the loaded countries. */
public class Rankings {

    private final Array<Country> countries;

    public final Ranking progress         = new Ranking(c -> c.progress.value, () -> mean(c -> c.progress.value));
    public final Ranking gdp              = new Ranking(c -> c.gdp.value, () -> sum(c -> c.gdp.value));
    public final Ranking gdpGrowth        = new Ranking(c -> growth(c.gdp.value, c.gdp.last), () -> worldGrowth(c -> c.gdp));
    /**
     * The world figure is total GDP over total population, not a mean of ratios: GDP 300 and 100
     * with population 10 and 40 gives 400 / 50 = 8. Population is declared further down, so it is
     * reached through this.
     */
    public final Ranking gdpPerCapita     = new Ranking(c -> c.gdp.value / c.population.value, () -> gdp.world() / this.population.world());
    public final Ranking population       = new Ranking(c -> c.population.value, () -> sum(c -> c.population.value));
    public final Ranking populationGrowth = new Ranking(c -> growth(c.population.value, c.population.last), () -> worldGrowth(c -> c.population));
    public final Ranking area             = new Ranking(c -> c.territory.area, () -> sum(c -> c.territory.area));
    public final Ranking military         = new Ranking(c -> c.military.value, () -> sum(c -> c.military.value));
    public final Ranking diplomacy        = new Ranking(this::meanRelation, () -> mean(this::meanRelation));
    public final Ranking freedom          = new Ranking(c -> c.freedom.value, () -> mean(c -> c.freedom.value));
    public final Ranking defensePower     = new Ranking(this::defense, () -> sum(this::defense));

    public Rankings(Array<Country> countries) {
        this.countries = countries;
    }

    private double sum(ToDoubleFunction<Country> f) {
        double sum = 0;
        for (int i = 0; i < countries.size; i++) sum += f.applyAsDouble(countries.get(i));
        return sum;
    }

    private double mean(ToDoubleFunction<Country> f) {
        // An empty array gives 0 / 0, which is NaN for doubles.
        return sum(f) / countries.size;
    }

    private static double growth(double value, double last) {
        // Relative change from the last turn: value 105 over last 100 gives 0.05, which
        // GrowthLabel shows as +5.0%.
        return value / last - 1;
    }

    private double worldGrowth(Function<Country, Stat> stat) {
        // Sums current and last values before dividing, so larger countries weigh more: 110 over
        // 100 and 20 over 10 give 130 / 110 − 1 ≈ 0.18, not the mean 0.55.
        return growth(sum(c -> stat.apply(c).value), sum(c -> stat.apply(c).last));
    }

    /** Mean relation with every other country */
    private double meanRelation(Country country) {
        double sum = 0;
        for (int i = 0; i < countries.size; i++) {
            Country c = countries.get(i);
            if (c != country) sum += GameContext.diplomacy.getRelation(country, c);
        }
        return sum / (countries.size - 1);
    }

    /** Own military plus that of allies (relation 75 or more) */
    private double defense(Country country) {
        double sum = country.military.value;
        for (int i = 0; i < countries.size; i++) {
            Country c = countries.get(i);
            // Only relations of 75 or above count: military 10, a country of 5 at relation 80 and
            // one of 7 at 60 give 15.
            if (c != country && GameContext.diplomacy.getRelation(country, c) >= 75) sum += c.military.value;
        }
        return sum;
    }

    /** Orders countries by one figure, highest first. */
    public class Ranking implements Comparator<Country> {

        private final ToDoubleFunction<Country> value;
        private final DoubleSupplier            world;

        Ranking(ToDoubleFunction<Country> value, DoubleSupplier world) {
            this.value = value;
            this.world = world;
        }

        public double of(Country country) {
            return value.applyAsDouble(country);
        }

        /** The figure for the whole world */
        public double world() {
            return world.getAsDouble();
        }

        /** The countries, highest first */
        public Array<Country> sorted() {
            Array<Country> sorted = new Array<>(countries);
            // The copy leaves the shared countries array in its own order.
            sorted.sort(this);
            return sorted;
        }

        @Override
        public int compare(Country a, Country b) {
            // Passing b first puts larger figures first; Double.compare ranks NaN above every
            // number, so NaN figures sort to the front.
            return Double.compare(of(b), of(a));
        }
    }
}
