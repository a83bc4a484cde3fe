/*
 * Adds the key's hash to current and multiplies by seed, with int wraparound; ("a", 1, 31) gives
 * (1 + 97) * 31 = 3038, and a null key throws.
 */
package tech.talvodor.access;

public abstract class HashCombiner {
    public static int combineHash(String key, int current, int seed) {
        return (current + key.hashCode()) * seed;
    }
}
