/*
 * A setting stored as a string key and its string value.
 */
package model;

public class Config {
    public String key;
    public String value;
}
