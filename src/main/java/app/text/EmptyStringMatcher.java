package app.text;

/**
 * Adds nothing of its own; all behaviour comes from the parent class.
 */
public class EmptyStringMatcher extends n3.a_2 {
}
