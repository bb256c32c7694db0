/*
 * An option with an id, a name and a color. The ybType picker stores the id and shows the name.
 */
package app.todo.model;

public class ColorType {
    public int id;
    public String name;
    public String color;
}
