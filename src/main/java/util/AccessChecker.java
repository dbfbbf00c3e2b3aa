package util;

/**
 * The shrinker's enum-ordinal helper: a stored "mode" value is ordinal + 1, 0 stands for null.
 * Every method name its callers use returns value - 1 and throws NullPointerException on 0.
 */
public final class AccessChecker {
    public static int b(int value) {
        if (value == 0) throw new NullPointerException();
        return value - 1;
    }

    public static int ordinal(int value) {
        return b(value);
    }

    public static int indexOf(int value) {
        return b(value);
    }

    public static int stepIndex(int value) {
        return b(value);
    }

    public static int check(int value) {
        return b(value);
    }

    public static int toIndex(int value) {
        return b(value);
    }
}
