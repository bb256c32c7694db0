/*
 * Static helpers: a two-way mapping between integer codes 1 to 4 and fixed name strings, a float
 * reader for an XML pull parser, and string concatenation shortcuts. toName and fromName are
 * inverses for the four codes.
 */
package app.dialog;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class HealthStatusUtils {


    /**
     * Any code outside 1 to 4 ends in a NullPointerException from throw null, not a returned
     * value.
     */
    public static String toName(int type) {
        final String name;
        switch (type) {
            case 1:
                name = "HEALTHY";
                break;
            case 2:
                name = "ILLNESS";
                break;
            case 3:
                name =  "";
                break;
            case 4:
                name = "CHILDREN_NONE";
                break;
            default:
                throw null;
        }
        return name;
    }

    /**
     * Matching is exact and case-sensitive. A null name fails with the given message, and an
     * unknown name throws IllegalArgumentException.
     */
    public static int fromName(String code) {
        Objects.requireNonNull(code, "Name is null");
        switch (code) {
            case "HEALTHY":
                return 1;
            case "ILLNESS":
                return 2;
            case "":
            	return 3;
            case "CHILDREN_NONE":
                return 4;
            default:
                throw new IllegalArgumentException("No enum constant com.ralrenor.doctortodo.model.entity.GalnelioItem.eHealth." + code);
        }
    }


    /**
     * Advances the parser one event and parses that event's text, so the next event must be the
     * element's numeric text. Non-numeric text throws NumberFormatException.
     */
    public static float readFloat(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.next();
        return Float.parseFloat(parser.getText());
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String prefix, long value) {
        return prefix + value;
    }
}
