/*
 * Holds one string resource id, assigned once in a static initializer.
 */
package app.res;

public abstract class StringIds {
    public static final int stringId;

    static {
        stringId = 2131755744;
    }
}
