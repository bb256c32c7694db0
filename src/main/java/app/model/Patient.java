/*
 * A patient record. The patient screen's pickers store status as 1 to 3, and sex and bi as list
 * positions.
 */
package app.model;

public class Patient {
    public long id;
    public String no;
    public String name;
    public int sex;
    public int age;
    public int ybType;
    public int bi;
    public String bed;
    public String inDatetime;
    public String outDatetime;
    public int status;
    public String zhusu;
    public String memo;
}
