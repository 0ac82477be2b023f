/*
 * Wraps console text in an ANSI escape and ends it with a reset, so the colour stops at the end of
 * the line and does not spill into later output.
 */
package symevik;

/**
 * Console line colours, in ANSI codes like LanguageManager's own banner lines.
 */
public final class Messages {

    private static final String RESET = "\u001B[0m";

    private Messages() {
    }

    public static String info(String text) {
        return "\u001B[32m" + text + RESET;
    }

    public static String warning(String text) {
        return "\u001B[33m" + text + RESET;
    }

    public static String error(String text) {
        return "\u001B[31m" + text + RESET;
    }

    public static String header(String text) {
        return "\u001B[1;36m" + text + RESET;
    }

    public static String detail(String text) {
        // Puts the two-space indent inside the colour, so details line up under a header.
        return "\u001B[37m  " + text + RESET;
    }
}
