package app.dialog;

/**
 * Stores t_galnelio's eat (1 no, 2 yes, 3 unknown) and marriage (1 married, 2 unmarried,
 * 3 divorced, 4 widowed) codes as names, after the pattern of HealthStatusUtils. 0, nothing
 * chosen, is stored as NULL.
 */
public final class RecordCodeUtils {
    private static final String[] EAT = {"NO", "YES", "UNKNOWN"};
    private static final String[] MARRIAGE = {"MARRIED", "UNMARRIED", "DIVORCED", "WIDOWED"};

    public static String eatToName(int code) {
        return toName(EAT, code);
    }

    public static int eatFromName(String name) {
        return fromName(EAT, name);
    }

    public static String marriageToName(int code) {
        return toName(MARRIAGE, code);
    }

    public static int marriageFromName(String name) {
        return fromName(MARRIAGE, name);
    }

    private static String toName(String[] names, int code) {
        return code >= 1 && code <= names.length ? names[code - 1] : null;
    }

    private static int fromName(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }
}
