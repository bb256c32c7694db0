package todo.listeners;

/**
 * Plain mutable holder for a counter and an expanded flag, which start at 0 and false.
 */
public class StateHolder {
    public int count;
    public boolean expanded;
}
