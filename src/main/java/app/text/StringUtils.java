package app.text;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils extends c4.e_2 {
    public static final boolean isBlank(CharSequence $this$isBlank) {
        w3.h_2.d($this$isBlank, "$this$isBlank");
        // An empty sequence counts as blank.
        if ($this$isBlank.length() != 0) {
            z3.a_2 $this$all$iv = new z3.c_2(0, $this$isBlank.length() - 1);
            if (!($this$all$iv instanceof Collection) || !((Collection) $this$all$iv).isEmpty()) {
                Iterator it = $this$all$iv.iterator();
                while (true) {
                    // Walks every index and returns false at the first character that fails the
                    // check; true when none does.
                    if (!((z3.b_2) it).b) {
                        break;
                    } else if (!m3.d_2.d($this$isBlank.charAt(((n3.i_2) it).b()))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static final boolean regionMatches(String $this$regionMatches, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        w3.h_2.d($this$regionMatches, "$this$regionMatches");
        w3.h_2.d(other, "other");
        // Both branches compare the same region, for example "abc" from 1 and "xbc" from 1 over
        // length 2 match.
        if (!ignoreCase) {
            return $this$regionMatches.regionMatches(thisOffset, other, otherOffset, length);
        }
        return $this$regionMatches.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
