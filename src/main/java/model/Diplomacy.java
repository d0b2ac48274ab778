/*
 * Stores one symmetric relation per pair of countries, keyed by both ids.
 */
package model;

import com.badlogic.gdx.utils.LongMap;

/** Relations between countries, from 0 (war) to 100 (allies); 50 until set. */
public class Diplomacy {

    private final LongMap<Float> relations = new LongMap<>();

    public float getRelation(Country a, Country b) {
        return relations.get(key(a, b), 50f);
    }

    public void setRelation(Country a, Country b, float relation) {
        relations.put(key(a, b), relation);
    }

    private static long key(Country a, Country b) {
        // Smaller id in the high bits, larger in the low, so both orders share one key: ids 7 and
        // 3 give (3L << 32) | 7.
        return ((long) Math.min(a.getId(), b.getId()) << 32) | Math.max(a.getId(), b.getId());
    }
}
