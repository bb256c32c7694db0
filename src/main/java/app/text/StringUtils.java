/*
 * Kotlin-style text helpers: a blank test on whitespace, and a region comparison that picks Java's
 * case-sensitive or case-insensitive String.regionMatches from a flag.
 */
package app.text;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils {
    public static final boolean isBlank(CharSequence text) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "$this$isBlank");
        // Empty text counts as blank. Otherwise the text is blank only if every character passes
        // Kotlin's isWhitespace, and the first character that fails returns false.
        if (text.length() != 0) {
            kotlin.ranges.IntProgression indices = new kotlin.ranges.IntRange(0, text.length() - 1);
            if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                Iterator it = indices.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (!kotlin.text.CharsKt.isWhitespace(text.charAt(((kotlin.collections.IntIterator) it).nextInt()))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static final boolean regionMatches(String text, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "$this$regionMatches");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
        // Both branches return false rather than throw when an offset is negative or a region runs
        // past the end of its string.
        if (!ignoreCase) {
            return text.regionMatches(thisOffset, other, otherOffset, length);
        }
        return text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
