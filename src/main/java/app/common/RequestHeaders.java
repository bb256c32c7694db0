package app.common;

import java.util.ArrayList;

/** The headers a request sends, in the order they were added. */
public class RequestHeaders {
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> values = new ArrayList<>();

    public void add(String name, String value) {
        names.add(name);
        values.add(value);
    }
}
