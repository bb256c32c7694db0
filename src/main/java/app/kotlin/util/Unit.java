/*
 * Single shared INSTANCE standing for no meaningful value; it prints as kotlin.Unit.
 */
package app.kotlin.util;

public final class Unit {
  public static final Unit INSTANCE = new Unit();

  @Override
  public String toString() {
    return "kotlin.Unit";
  }
}
