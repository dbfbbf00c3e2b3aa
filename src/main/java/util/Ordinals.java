/*
 * Maps a stored value back to an ordinal by subtracting one; for example 3 gives 2.
 */
package util;

/**
 * The shrinker's enum-ordinal helper: a stored "mode" value is ordinal + 1, 0 stands for null.
 */
public final class Ordinals {
    /** Returns value - 1 and throws NullPointerException on 0. */
    public static int ordinal(int value) {
        if (value == 0) throw new NullPointerException();
        return value - 1;
    }
}
