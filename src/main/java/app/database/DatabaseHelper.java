package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.listeners.AppUtils;

/**
 * 
 * 数据库辅助类，继承自SQLiteOpenHelper
 * 
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Fixes the file name sqlite.db, the same file DatabaseBackupTask zips and overwrites, and the
     * schema version 1; a null factory gives the default cursor type.
     */
    public DatabaseHelper(@Nullable Context context) {
        super(context, "sqlite.db", null, 1);
    }

    /**
     * SQLiteOpenHelper calls this only while the stored version is still 0, and inside a
     * transaction. If any statement throws, every table and seed row created so far is rolled back
     * and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 患者信息表
        db.execSQL("CREATE TABLE \"t_patient\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"no\"  TEXT,\n" +            // 住院号
                "\"name\"  TEXT,\n" +          // 病人姓名
                "\"sex\"  INTEGER,\n" +        // 性别
                "\"age\"  INTEGER,\n" +        // 年龄
                "\"ybtype\"  INTEGER,\n" +     // 医保类型
                "\"bi\"  INTEGER,\n" +         // 床位医嘱
                "\"bed\"  TEXT,\n" +           // 床号
                "\"in_datetime\"  TEXT,\n" +      // 入院时间
                "\"out_datetime\"  TEXT,\n" +     // 出院时间
                "\"status\"  INTEGER,\n" +     // 状态
                "\"zhusu\"  TEXT,\n" +         // 主诉
                "\"memo\"  TEXT\n" +         // 备注
                ");");

        // Seeds one sample patient: ybtype 3 points at the 市医保 row seeded below, in_datetime is
        // the current time from AppUtils placed through %s, and status comes from the literal 1
        // through %d. Columns left out, such as no, out_datetime, zhusu and memo, stay NULL.
        // Inserting before t_ybtype exists works because no constraint ties the two tables.
        db.execSQL(String.format("INSERT INTO \"main\".\"t_patient\" (\"name\",\"sex\",\"age\",\"ybtype\",\"bi\",\"bed\",\"in_datetime\",\"status\") VALUES ('王红（示例）', 2, 25, 3, 1, '701-1', '%s', %d)",
                AppUtils.getCurrentDateTime(), 1));

        // 患者图片表
        db.execSQL("CREATE TABLE \"t_patient_img\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"patient_id\"  INTEGER,\n" +     // 患者ID
                "\"filename\"  TEXT,\n" +         // 文件名
                "\"order_idx\"  INTEGER,\n" +   // 顺序号
                "\"datetime\"  TEXT\n" +        // 时间
                ");");

        // 患者标签
        db.execSQL("CREATE TABLE \"t_patient_tag\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"patient_id\"  INTEGER,\n" +      // 患者ID
                "\"tag_id\"  INTEGER,\n" +          // 标签ID
                "\"order_idx\"  INTEGER\n" +     // 序号
                ");");

        // 标签
        db.execSQL("CREATE TABLE \"t_tag\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"name\"  TEXT,\n" +
                "\"used_counter\"  INTEGER\n" +
                ");");

        // 常用主诉
        db.execSQL("CREATE TABLE \"t_zhusu\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"name\"  TEXT,\n" +
                "\"used_counter\"  INTEGER\n" +
                ");");

        // 常用诊断
        db.execSQL("CREATE TABLE \"t_zhenduan\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"name\"  TEXT,\n" +
                "\"used_counter\"  INTEGER\n" +
                ");");

        // 患者诊断
        db.execSQL("CREATE TABLE \"t_patient_zhenduan\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"patient_id\"  INTEGER,\n" +
                "\"name\"  TEXT\n" +
                ");");

        // 医保类型
        db.execSQL("CREATE TABLE \"t_ybtype\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"name\"  TEXT,\n" +          // 医保名称
                "\"color\"  TEXT\n" +            // 颜色
                ");");

        // Ids are given explicitly so the ybtype numbers stored in patients map to fixed rows,
        // with 0 as the unset type. AUTOINCREMENT accepts these ids and records 4 as the highest,
        // so the next insert without an id gets 5. The colors mix the eight-digit #AARRGGBB form
        // for id 0 with six-digit #RRGGBB values for the others.
        db.execSQL("INSERT INTO \"main\".\"t_ybtype\" (\"id\",\"name\",\"color\") VALUES (0, '未设置', '#FFCCCCCC')");
        db.execSQL("INSERT INTO \"main\".\"t_ybtype\" (\"id\",\"name\",\"color\") VALUES (1, '自费', '#ff0000')");
        db.execSQL("INSERT INTO \"main\".\"t_ybtype\" (\"id\",\"name\",\"color\") VALUES (2, '省医保', '#9900ff')");
        db.execSQL("INSERT INTO \"main\".\"t_ybtype\" (\"id\",\"name\",\"color\") VALUES (3, '市医保', '#009933')");
        db.execSQL("INSERT INTO \"main\".\"t_ybtype\" (\"id\",\"name\",\"color\") VALUES (4, '城乡医保', '#0000ff')");

        // T_TODO_ITEM表
        db.execSQL("CREATE TABLE \"t_todo_item\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"list_type\"  INTEGER,\n" +  // 列表类型
                "\"list_id\"  INTEGER,\n" +
                "\"text\"  TEXT,\n" +
                "\"memo\"  TEXT,\n" +
                "\"create_datetime\"  TEXT,\n" +
                "\"alarm_datetime\"  TEXT,\n" +
                "\"complete_datetime\"  TEXT,\n" +
                "\"checked\"  INTEGER,\n" +     // 是否完成
                "\"idx\"  INTEGER\n" +     // 顺序
                ");");

        // 待办分组
        db.execSQL("CREATE TABLE \"t_todo_group\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"type\"  INTEGER,\n" +  // 1-病人待办 2-我的待办
                "\"name\"  TEXT,\n" +
                "\"idx\"  INTEGER,\n" +
                "\"collapsed\"  INTEGER);");
        // Group ids are set by hand: -1 for the type 1 group and 1 for the type 2 group. An
        // explicit negative id is stored as given; only generated ids must be positive, and the
        // next one generated here is 2, one past the largest id used.
        db.execSQL("INSERT INTO \"main\".\"t_todo_group\" (\"id\",\"type\",\"name\",\"idx\",\"collapsed\") VALUES (-1, 1, '病人待办', 0, 0)");
        db.execSQL("INSERT INTO \"main\".\"t_todo_group\" (\"id\",\"type\",\"name\",\"idx\",\"collapsed\") VALUES (1, 2, '我的待办', 0, 0)");

        // 待办列表
        db.execSQL("CREATE TABLE \"t_todo_list\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"type\"  INTEGER,\n" +        // 类型
                "\"name\"  TEXT,\n" +
                "\"idx\"  INTEGER,\n" +
                "\"group_id\"  INTEGER\n" +
                ");");
        // The seeded list has type 4 and group_id 1, the id of the type 2 group inserted above, so
        // it belongs to that group rather than to the -1 group.
        db.execSQL("INSERT INTO \"main\".\"t_todo_list\" (\"id\",\"type\",\"name\",\"idx\",\"group_id\") VALUES (1, 4, '临时事项列表', 0, 1)");

        // 笔记夹
        db.execSQL("CREATE TABLE \"t_note_folder\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"parent_id\"  INTEGER,\n" +  // 父节点
                "\"name\"  TEXT,\n" +
                "\"create_datetime\"  TEXT, \n" +
                "\"last_modify_datetime\"  TEXT, \n" +
                "\"removed\" INTEGER NOT NULL DEFAULT 0 \n" +
                ");");

        // 笔记
        db.execSQL("CREATE TABLE \"t_note\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"title\"  TEXT,\n" +
                "\"content\"  TEXT,\n" +
                "\"folder_id\"  INTEGER,\n" +  // 所属笔记夹
                "\"create_datetime\"  TEXT, \n" +
                "\"last_modify_datetime\"  TEXT, \n" +
                "\"removed\"  INTEGER NOT NULL DEFAULT 0 \n" +
                ");");

        // 回收站
        db.execSQL("CREATE TABLE \"t_note_recycle_bin\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +   // 行id
                "\"type\"  INTEGER,\n" +   // 类型
                "\"item_id\"  TEXT,\n" +    // 文件夹或笔记id
                "\"create_datetime\"  TEXT \n" +
                ");");

        // 全局配置
        db.execSQL("CREATE TABLE \"t_config\" (\n" +
                "\"key\"  TEXT PRIMARY KEY NOT NULL,\n" +  // 参数名
                "\"value\"  TEXT\n" +   // 参数值
                ");");
        // Because key is the primary key there is one row per key. A second plain INSERT of
        // DEFAULT_DAYS fails with a constraint error, so changing it needs an UPDATE or a replace.
        // The value column is TEXT, so 14 is stored as the string '14'.
        db.execSQL("INSERT INTO \"main\".\"t_config\" (\"key\",\"value\") VALUES ('DEFAULT_DAYS', '14')");

        // t_patient_archive 患者归档表
        db.execSQL("CREATE TABLE \"t_patient_archive\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY NOT NULL,\n" +
                "\"no\"  TEXT,\n" +            // 住院号
                "\"name\"  TEXT,\n" +          // 病人姓名
                "\"sex\"  INTEGER,\n" +        // 性别
                "\"age\"  INTEGER,\n" +        // 年龄
                "\"ybtype\"  INTEGER,\n" +     // 医保类型
                "\"bi\"  INTEGER,\n" +         // 床位医嘱
                "\"bed\"  TEXT,\n" +           // 床号
                "\"in_datetime\"  TEXT,\n" +      // 入院时间
                "\"out_datetime\"  TEXT,\n" +     // 出院时间
                "\"status\"  INTEGER,\n" +     // 状态
                "\"zhusu\"  TEXT,\n" +         // 主诉
                "\"memo\"  TEXT,\n" +         // 备注
                "\"archive_datetime\"  TEXT\n" +  // 归档时间
                ");");

        // t_todo_alarm 待办事项提醒
        db.execSQL("CREATE TABLE \"t_todo_alarm\" (\n" +
                "\"todo_id\"  INTERGER PRIMARY KEY NOT NULL,\n" +   // 待办事项ID
                "\"create_datetime\"  TEXT, \n" +   // 项目创建时间
                "\"alarm_datetime\"  TEXT, \n" +    // 闹钟时间
                "\"work_request_id\"  TEXT \n" +
                ");");

        // t_galnelio 三史表

        db.execSQL("CREATE TABLE \"t_galnelio\" (\n" +
                "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "\"bed\"  TEXT,\n" +                    //    床号
                "\"eat\"  TEXT,\n" +                    //    食欲
                "\"name\"  TEXT,\n" +                   //    姓名
                "\"sex\"  INTERGER,\n" +                     //    性别
                "\"zhusu\"  TEXT,\n" +              //    主诉
                "\"is_guomin\"  INTERGER DEFAULT 0,\n" +  //    是否有过敏史
                "\"guomin\"  TEXT,\n" +                 //    过敏史
                "\"guomin_memo\"  TEXT,\n" +                 //    过敏史备注
                "\"is_chuanranbing\"  INTERGER DEFAULT 0,\n" +  //    是否有传染病接触史
                "\"chuanranbing\"  TEXT,\n" +               //    传染病接触史
                "\"chuanranbing_memo\"  TEXT,\n" +               //    传染病接触史备注
                "\"is_waishang\"  INTERGER DEFAULT 0,\n" +  //    是否有外伤史
                "\"waishang\"  TEXT,\n" +                    //    外伤史
                "\"is_shoushu\"  INTERGER DEFAULT 0,\n" +  //    是否有手术史
                "\"shoushu\"  TEXT,\n" +                    //    手术史
                "\"shuxue\"  INTERGER,\n" +                 //    输血
                "\"illness\"  TEXT,\n" +                        //    既往史
                "\"illness_memo\"  TEXT,\n" +                        //    既往史备注
                "\"born_place\"  TEXT,\n" +                  //    籍贯
                "\"is_smoke\"  INTERGER,\n" +            //    是否吸烟
                "\"smoke_count_per_day\"  INTERGER,\n" +     //    每天吸烟支数
                "\"smoke_year\"  TEXT,\n" +              //    烟龄
                "\"is_stop_smoke\"  INTERGER,\n" +       //    是否戒烟
                "\"is_drink\"  INTERGER,\n" +            //    是否饮酒
                "\"drink_ping\"  INTERGER,\n" +           //    饮酒（瓶）
                "\"drink_liang\"  INTERGER,\n" +          //    饮酒（两）
                "\"marriage\"  TEXT,\n" +                //    婚姻状况
                "\"menarche_age\"  INTERGER,\n" +         //    初潮年龄
                "\"marriage_age\"  INTERGER,\n" +         //    结婚年龄
                "\"menopausal_age\"  INTERGER,\n" +       //    绝经年龄
                "\"spouse\"  TEXT,\n" +                   //    配偶
                "\"father\"  TEXT,\n" +                   //    父亲
                "\"mother\"  TEXT,\n" +                   //    母亲
                "\"children\"  TEXT,\n" +               //    子女状况
                "\"memo\"  TEXT,\n" +          // 备注
                "\"needcheckitems\"  TEXT,\n" +   //  应检查项目
                "\"create_datetime\"  TEXT \n" +
                ");");

    }

    /**
     * SQLiteOpenHelper calls this when the stored version is above 0 but below the version passed
     * to the constructor; on Android, System.out output goes to logcat.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("onUpgrade... oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        try {
            // 依次执行升级步骤（当前没有）
            List<DatabaseUpgrade> upgrades = new ArrayList<>();
            // Steps run in list order. requireNonNull throws NullPointerException for a null entry
            // and the catch below rethrows it, so the open fails inside the upgrade transaction
            // and its changes roll back.
            for (int i = 0; i < upgrades.size(); i++) {
                Objects.requireNonNull(upgrades.get(i));
            }
        } catch (Exception e) {
            throw e;
        }
    }
}
