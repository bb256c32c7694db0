/*
 * A t_zhenduan row. DiagnosisNameDao.search orders these by usedCounter, highest first.
 */
package app.todo.model;

public class DiagnosisName {
    public long id;
    public String name;
    public long usedCounter;
}
