/*
 * Finds the earliest index, at or after a start index, where any string in a list occurs in a
 * text, with optional case folding. It returns that index and the matched string's length as a
 * Pair, or null when nothing matches. At each index the list is tried in order and the first
 * string that matches wins, so list order decides between strings matching at the same index.
 * String receivers are compared with StringUtils.regionMatches and other CharSequences with the
 * Kotlin library's regionMatches.
 */
package app.text;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class IndexOfAnyFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final boolean ignoreCase;
    /**
     * The candidates, tried in list order; each element is cast to String.
     */
    public final List strings;

    // Returns the index and length of the first of the strings found at or after the start index, or null.
    @Override
    public Object invoke(Object receiver, Object startIndex) {
        CharSequence charSequence = (CharSequence) receiver;
        int start = ((Number) startIndex).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "$receiver");
        app.kotlin.util.Pair indexAndMatch;
        found:
        {
            // A single string searched with case sensitivity takes one direct search from
            // start; otherwise every position is tried.
            if (!ignoreCase && strings.size() == 1) {
                int size = strings.size();
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                }
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                String single = (String) strings.get(0);
                // Example: text "abcab", the single string "ab" and start 1 give index 3, so the
                // result is the Pair (3, 2).
                int index = kotlin.text.StringsKt.indexOf(charSequence, single, start, false);
                if (index >= 0) {
                    indexAndMatch = new app.kotlin.util.Pair(Integer.valueOf(index), single);
                } else {
                    indexAndMatch = null;
                }
            } else {
                // A negative start is clamped to 0. The range runs to length() inclusive, so an
                // empty candidate can still match at the very end.
                int index = start < 0 ? 0 : start;
                kotlin.ranges.IntProgression indices = new kotlin.ranges.IntRange(index, charSequence.length());
                if (charSequence instanceof String) {
                    int end = indices.getLast();
                    int step = indices.getStep();
                    // IntRange steps by 1, so this test fails only when start is beyond the text's
                    // length, and that gives null.
                    if (step >= 0 ? index <= end : index >= end) {
                        while (true) {
                            Iterator it = strings.iterator();
                            String match = null;
                            while (it.hasNext()) {
                                String string = (String) it.next();
                                // Example: text "xAbY", strings ["ab", "y"], ignoreCase true and
                                // start 0. Index 0 fails, and at index 1 "ab" matches "Ab", so the
                                // search ends with (1, "ab") and the function returns (1, 2).
                                if (StringUtils.regionMatches(string, 0, (String) charSequence, index, string.length(), ignoreCase)) {
                                    match = string;
                                    break;
                                }
                            }
                            if (match != null) {
                                indexAndMatch = new app.kotlin.util.Pair(Integer.valueOf(index), match);
                                break found;
                            }
                            // The equality check comes before stepping, so the last index is tried
                            // once and the loop never passes it.
                            if (index == end) {
                                break;
                            }
                            index = index + step;
                        }
                    }
                    // This runs only after every index failed; a match leaves the labelled block
                    // and skips it.
                    indexAndMatch = null;
                } else {
                    int end = indices.getLast();
                    int step = indices.getStep();
                    if (step >= 0 ? index <= end : index >= end) {
                        while (true) {
                            Iterator it = strings.iterator();
                            String match = null;
                            while (it.hasNext()) {
                                String string = (String) it.next();
                                // The CharSequence branch is the same search, using the library
                                // comparison that accepts any CharSequence.
                                if (kotlin.text.StringsKt.regionMatches(string, 0, charSequence, index, string.length(), ignoreCase)) {
                                    match = string;
                                    break;
                                }
                            }
                            if (match != null) {
                                indexAndMatch = new app.kotlin.util.Pair(Integer.valueOf(index), match);
                                break found;
                            }
                            if (index == end) {
                                break;
                            }
                            index = index + step;
                        }
                    }
                    indexAndMatch = null;
                }
            }
        }
        // The matched string is replaced by its length, so the result holds the start and the
        // length of the occurrence.
        if (indexAndMatch != null) {
            return new app.kotlin.util.Pair(indexAndMatch.first, Integer.valueOf(((String) indexAndMatch.second).length()));
        }
        return null;
    }

    public IndexOfAnyFunction(List strings, boolean ignoreCase) {
        // An arity of 2 matches invoke's receiver and start-index arguments.
        super(2);
        this.strings = strings;
        this.ignoreCase = ignoreCase;
    }
}
