/*
 * Holds one layout resource id, assigned once in a static initializer.
 */
package app.res;

public abstract class LayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2130903272;
    }
}
