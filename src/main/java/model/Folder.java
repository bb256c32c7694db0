/*
 * A note folder: its id, parent folder id, name and soft-delete flag.
 */
package model;

public class Folder {
    public long id;
    public long parentId;
    public String name;
    public boolean removed;
}
