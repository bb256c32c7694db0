/*
 * Reads an int field from JSON, using the parsed default text when the field is absent or not
 * numeric.
 */
package app.json;

import org.json.JSONObject;

public final class JsonIntParser {

  public static int optIntOrParse(String defaultText, JSONObject json, String key) {
    return json.optInt(key, Integer.parseInt(defaultText));
  }

}
