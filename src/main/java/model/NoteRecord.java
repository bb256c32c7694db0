/*
 * A note with title and content, filed under folderId and soft-deletable.
 */
package model;

public class NoteRecord {
    public long id;
    public String title;
    public String content;
    public long folderId;
    public boolean removed;
}
