/*
 * Adds y to the double's hash, then multiplies by v; int overflow wraps.
 */
package app.hash;

public final class HashUtil {

    public static int combineHash(double x, int y, int v) {

        return (Double.hashCode(x) + y) * v;

    }

}
