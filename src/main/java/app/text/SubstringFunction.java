package app.text;

public final class SubstringFunction extends w3.i_2 implements v3.l_2 {
    public final CharSequence source;

    @Override
    public Object invoke(Object it) {
        z3.a_2 it2 = (z3.c_2) it;
        w3.h_2.d(it2, "it");
        CharSequence $this$substring = source;
        w3.h_2.d($this$substring, "$this$substring");
        Integer start = Integer.valueOf(it2.a);
        Integer endInclusive = Integer.valueOf(it2.b);
        // subSequence takes an exclusive end, so adding 1 keeps the character at b; a range from 2
        // to 4 yields three characters.
        return $this$substring.subSequence(start.intValue(), endInclusive.intValue() + 1).toString();
    }

    public SubstringFunction(CharSequence charSequence) {
        super(1);
        this.source = charSequence;
    }
}
