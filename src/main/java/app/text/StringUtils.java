package app.text;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils {
    public static final boolean isBlank(CharSequence $this$isBlank) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$isBlank, "$this$isBlank");
        // An empty sequence counts as blank.
        if ($this$isBlank.length() != 0) {
            kotlin.ranges.IntProgression $this$all$iv = new kotlin.ranges.IntRange(0, $this$isBlank.length() - 1);
            if (!($this$all$iv instanceof Collection) || !((Collection) $this$all$iv).isEmpty()) {
                Iterator it = $this$all$iv.iterator();
                while (true) {
                    // Walks every index and returns false at the first character that fails the
                    // check; true when none does.
                    if (!it.hasNext()) {
                        break;
                    } else if (!kotlin.text.CharsKt.isWhitespace($this$isBlank.charAt(((kotlin.collections.IntIterator) it).nextInt()))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static final boolean regionMatches(String $this$regionMatches, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$regionMatches, "$this$regionMatches");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
        // Both branches compare the same region, for example "abc" from 1 and "xbc" from 1 over
        // length 2 match.
        if (!ignoreCase) {
            return $this$regionMatches.regionMatches(thisOffset, other, otherOffset, length);
        }
        return $this$regionMatches.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
