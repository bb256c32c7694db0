/*
 * A named tag with a use counter. It has plain fields and no behaviour.
 */
package app.model;

public class Tag {
    public long id;
    public String name;
    public long usedCounter;
}
