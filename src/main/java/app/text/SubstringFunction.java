package app.text;

public final class SubstringFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CharSequence source;

    @Override
    public Object invoke(Object it) {
        kotlin.ranges.IntProgression range = (kotlin.ranges.IntRange) it;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(range, "it");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "$this$substring");
        int start = range.getFirst();
        int endInclusive = range.getLast();
        // subSequence takes an exclusive end, so adding 1 keeps the character at endInclusive; a
        // range from 2 to 4 yields three characters.
        return source.subSequence(start, endInclusive + 1).toString();
    }

    public SubstringFunction(CharSequence charSequence) {
        super(1);
        this.source = charSequence;
    }
}
