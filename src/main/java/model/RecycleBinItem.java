/*
 * A recycle-bin entry: the kind of item, its id, and when it was created.
 */
package model;

public class RecycleBinItem {
    public long id;
    public int type;
    public long itemId;
    public String createDatetime;
}
