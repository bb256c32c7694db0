package app.text;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class IndexOfAnyFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final boolean ignoreCase;
    public final List strings;

    // Returns the index and length of the first of the strings found at or after the start index, or null.
    @Override
    public Object invoke(Object receiver, Object startIndex) {
        CharSequence charSequence = (CharSequence) receiver;
        int startIndex2 = ((Number) startIndex).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "$receiver");
        app.kotlin.util.Pair pair2;
        found:
        {
            // A single string searched with case sensitivity takes one direct search from
            // startIndex2; otherwise every position is tried.
            if (!ignoreCase && strings.size() == 1) {
                int size = strings.size();
                // With size already known to be 1, neither of these throws here.
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                }
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                String singleOrNull = (String) strings.get(0);
                int index$iv = kotlin.text.StringsKt.indexOf(charSequence, singleOrNull, startIndex2, false);
                if (index$iv >= 0) {
                    pair2 = new app.kotlin.util.Pair(Integer.valueOf(index$iv), singleOrNull);
                } else {
                    pair2 = null;
                }
            } else {
                // A negative start is treated as 0.
                int startIndex$iv = startIndex2 < 0 ? 0 : startIndex2;
                kotlin.ranges.IntProgression indices = new kotlin.ranges.IntRange(startIndex$iv, charSequence.length());
                // String receivers compare through String.regionMatches; any other CharSequence
                // runs the same loop through a different comparison.
                if (charSequence instanceof String) {
                    int end = indices.getLast();
                    int step = indices.getStep();
                    if (step >= 0 ? startIndex$iv <= end : startIndex$iv >= end) {
                        while (true) {
                            Iterator it = strings.iterator();
                            String match = null;
                            // At each position the list is tried in order and the first match
                            // wins, not the longest. For "xabc" with ["ab", "abc"], the result is
                            // index 1, length 2.
                            while (it.hasNext()) {
                                String string = (String) it.next();
                                if (StringUtils.regionMatches(string, 0, (String) charSequence, startIndex$iv, string.length(), ignoreCase)) {
                                    match = string;
                                    break;
                                }
                            }
                            if (match != null) {
                                pair2 = new app.kotlin.util.Pair(Integer.valueOf(startIndex$iv), match);
                                break found;
                            }
                            // The end is checked before stepping, so the index never moves past
                            // it.
                            if (startIndex$iv == end) {
                                break;
                            }
                            startIndex$iv = startIndex$iv + step;
                        }
                    }
                    // An empty strings list never matches and ends here with null.
                    pair2 = null;
                } else {
                    int end2 = indices.getLast();
                    int step2 = indices.getStep();
                    if (step2 >= 0 ? startIndex$iv <= end2 : startIndex$iv >= end2) {
                        while (true) {
                            Iterator it2 = strings.iterator();
                            String match2 = null;
                            while (it2.hasNext()) {
                                String string2 = (String) it2.next();
                                if (kotlin.text.StringsKt.regionMatches(string2, 0, charSequence, startIndex$iv, string2.length(), ignoreCase)) {
                                    match2 = string2;
                                    break;
                                }
                            }
                            if (match2 != null) {
                                pair2 = new app.kotlin.util.Pair(Integer.valueOf(startIndex$iv), match2);
                                break found;
                            }
                            if (startIndex$iv == end2) {
                                break;
                            }
                            startIndex$iv = startIndex$iv + step2;
                        }
                    }
                    pair2 = null;
                }
            }
        }
        if (pair2 != null) {
            // The result holds the match index and the matched string's length, not the string
            // itself.
            return new app.kotlin.util.Pair(pair2.first, Integer.valueOf(((String) pair2.second).length()));
        }
        return null;
    }

    public IndexOfAnyFunction(List strings, boolean ignoreCase) {
        super(2);
        this.strings = strings;
        this.ignoreCase = ignoreCase;
    }
}
