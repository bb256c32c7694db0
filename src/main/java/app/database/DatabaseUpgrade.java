package app.database;

/** One schema upgrade step, for DatabaseHelper.onUpgrade. There are none yet. */
public interface DatabaseUpgrade {
}
