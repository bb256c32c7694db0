/*
 * Represents a failure outcome by wrapping a Throwable in Result.Failure. exceptionOrNull takes
 * any object and returns the wrapped throwable when it is a Failure, or null otherwise.
 */
package app.kotlin.util;

import java.io.Serializable;

import java.util.Objects;

public final class Result<T> implements Serializable {
  public static final Throwable exceptionOrNull(Object result) {
    return result instanceof Result.Failure ? ((Result.Failure)result).exception : null;
  }

  public static final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
      this.exception = exception;
    }

    public boolean equals(Object other) {
      return other instanceof Result.Failure && Objects.equals(this.exception, ((Result.Failure)other).exception);
    }

    public int hashCode() {
      // This hashes the exception directly, so it needs a non-null exception, whereas equals
      // accepts null.
      return this.exception.hashCode();
    }

    public String toString() {
      return "Failure(" + this.exception + ')';
    }
  }
}
