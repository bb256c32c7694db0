/*
 * Immutable holder of two values of independent types. Equality and hashing compare the components
 * by value and accept nulls, so two pairs with equal components match and can serve as map keys.
 */
package app.kotlin.util;

import java.io.Serializable;

import java.util.Objects;

public final class Pair<A, B> implements Serializable {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    return o instanceof Pair && Objects.equals(first, ((Pair) o).first) && Objects.equals(second, ((Pair) o).second);
  }

  @Override
  public int hashCode() {
    // A null component hashes as 0; for example, first hash 1 and second null give 31 * 1 + 0 =
    // 31.
    int result = first != null ? first.hashCode() : 0;
    result = 31 * result
            + (second != null ? second.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ')';
  }
}
