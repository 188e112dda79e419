/*
 * Holds integer attribute resource ids as static constants. All but drawerLayoutStyle are
 * compile-time constants that the compiler copies into callers. drawerLayoutStyle is set in the
 * static initializer, so it is read at run time and cannot serve as a switch case label.
 */
package app.ids;

public final class AttrIds {
    public static final int alpha = 2130968629;
    public static final int drawerLayoutStyle;
    public static final int elevation = 2130969034;
    public static final int font = 2130969133;
    public static final int fontProviderAuthority = 2130969135;
    public static final int fontProviderCerts = 2130969136;
    public static final int fontProviderFetchStrategy = 2130969137;
    public static final int fontProviderFetchTimeout = 2130969138;
    public static final int fontProviderPackage = 2130969139;
    public static final int fontProviderQuery = 2130969140;
    public static final int fontStyle = 2130969142;
    public static final int fontVariationSettings = 2130969143;
    public static final int fontWeight = 2130969144;
    public static final int ttcIndex = 2130970094;

    static {
        drawerLayoutStyle = 2130969017;
    }
}
