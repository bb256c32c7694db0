/*
 * A history-note form's values, one field per form entry, plus two flags for the note's row in the
 * list. toString joins the form fields with | in a fixed order, so the editor can compare digests
 * to see whether the form changed. A new field has to be added there too, or edits to it leave the
 * digest unchanged.
 */
package app.model;

public class RecordItem {
    public long id;
    public String bed;
    public int eat;
    public String name;
    public int sex;
    public String zhusu;
    public String memo;
    public int isGuomin;
    public String guomin;
    public String guominMemo;
    public int isChuanranbing;
    public String chuanranbing;
    public String chuanranbingMemo;
    public int isWaishang;
    public String waishang;
    public int isShoushu;
    public String shoushu;
    public int shuxue;
    public String illness;
    public String illnessMemo;
    public String bornPlace;
    public int isSmoke;
    public int smokeCountPerDay;
    public String smokeYear;
    public int isStopSmoke;
    public int isDrink;
    public int drinkPing;
    public int drinkLiang;
    public int marriage;
    public int menarcheAge;
    public int marriageAge;
    public int menopausalAge;
    public int spouse;
    public int father;
    public int mother;
    public int children;
    public String needCheckItems;
    public String createDatetime;

    // UI-only state of a row in the history-note list (no column holds it)
    public boolean selectMode;
    public boolean checked;

    /** The form's fields in a fixed order (not id, createDatetime or the row state): the editor digests it to tell an edit. */
    @Override
    public String toString() {
        // A null text field prints as null, and an empty one prints as nothing between two bars,
        // so the two give different digests. For example, sex 1 shows as |1| at its place.
        return bed + "|" + eat + "|" + name + "|" + sex + "|" + zhusu + "|" + memo + "|" + isGuomin + "|" + guomin + "|"
                + guominMemo + "|" + isChuanranbing + "|" + chuanranbing + "|" + chuanranbingMemo + "|" + isWaishang + "|"
                + waishang + "|" + isShoushu + "|" + shoushu + "|" + shuxue + "|" + illness + "|" + illnessMemo + "|"
                + bornPlace + "|" + isSmoke + "|" + smokeCountPerDay + "|" + smokeYear + "|" + isStopSmoke + "|" + isDrink + "|"
                + drinkPing + "|" + drinkLiang + "|" + marriage + "|" + menarcheAge + "|" + marriageAge + "|" + menopausalAge + "|"
                + spouse + "|" + father + "|" + mother + "|" + children + "|" + needCheckItems;
    }
}
