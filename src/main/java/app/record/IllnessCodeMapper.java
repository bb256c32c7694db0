package app.record;

import java.util.Arrays;
import java.util.List;

/**
 * Maps a past-illness key that the history-note editor stores (GXY, TNB, ...) to the number of its
 * check box, 1 to 17; an unknown key gives 0.
 */
public final class IllnessCodeMapper {
    public static final List<String> CODES = Arrays.asList("GXY", "TNB", "QG", "NGS", "GXB", "XS", "MZ", "XC", "ZK",
            "COPD", "WY", "WKY", "GYH", "JJ", "JK", "PX", "SY");

    public static int codeOf(String key) {
        return CODES.indexOf(key) + 1;
    }
}
