/*
 * Collects a patient history note on one form screen and stores it as a RecordItem through
 * GalnelioDao. onCreate binds every widget, attaches the listeners and sets default choices. When
 * the screen is opened for an existing id, onCreate refills the widgets from the stored record and
 * keeps an MD5 digest of that record's toString. buildRecord reads the widgets back into a fresh
 * RecordItem, saveRecord inserts or updates it, and handleBackPress compares digests to decide
 * whether to ask about saving before finishWithResult closes the screen. A banner ad is built in
 * onCreate, resized in onConfigurationChanged and released in onDestroy.
 */
package com.ralrenor.doctortodo.tool.galnelio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.toast.BaseActivity;
import app.toast.AdHelper;
import app.toast.AdFeedbackListener;
import app.toast.ToastUtil;

import app.galnelio.DeleteConfirmListener;
import app.galnelio.CancelClickListener;
import app.galnelio.WaishangCheckListener;
import app.galnelio.ShoushuCheckListener;
import app.galnelio.MarriedCheckListener;
import app.galnelio.SaveClickListener;
import app.galnelio.GenderCheckListener;
import app.galnelio.SmokeToggleListener;
import app.galnelio.DrinkToggleListener;
import app.galnelio.GuominCheckListener;
import app.galnelio.ChuanranbingCheckListener;
import app.galnelio.NoOpDismissListener;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralrenor.doctortodo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.todo.store.GalnelioDao;

import app.record.IllnessCodeMapper;
import app.model.RecordItem;

import app.listeners.AppUtils;

/**
 * 病例卡片采集 主页 galnelio
 */
public class GalnelioActivity extends BaseActivity implements UnifiedBannerADListener {


    /**
     * Log tag shared by the banner setup and the ad callbacks below.
     */
    private static final String TAG = "GalnelioActivity";

    /**
     * Created in onCreate before any load, so findById in onCreate and insert or update in
     * saveRecord can rely on it being set.
     */
    public GalnelioDao recordDao; // 数据库对象
    /**
     * Read from the "create_mode" extra, which defaults to true. While true, saveRecord always
     * inserts, handleBackPress always offers to save, and the delete menu item stays hidden; in
     * this file it is only assigned in onCreate.
     */
    public boolean createMode = true; // 是否是新建病例
    /**
     * Read from the "id" extra, default 0. Zero means the note has no stored row; after an insert
     * it holds the id returned by the DAO, and finishWithResult hands that id back to the caller.
     */
    public long recordId = 0L; // 病例id
    /**
     * Stays empty for a new note. For a loaded note it is the hex MD5 of the loaded record's
     * toString bytes, which handleBackPress compares with a digest of the current form.
     */
    public String recordDigest = ""; // 载入时的数据摘要，用于判断是否修改

    public ViewGroup bannerContainer; // 横幅广告容器
    public UnifiedBannerView bannerView; // 横幅广告控件

    public EditText bedNoEdit; // 床号编辑
    public RadioGroup eatGroup; // 进食标示组
    public RadioButton eatNoButton; // 进食：否
    public RadioButton eatYesButton; // 进食：是
    public RadioButton eatUnknownButton; // 进食：不详
    public EditText nameEdit; // 姓名编辑
    public RadioGroup sexGroup; // 性别标示组
    public RadioButton manButton; // 性别：男
    public RadioButton womanButton; // 性别：女
    public EditText zhusuEdit; // 主诉编辑
    public EditText memoEdit; // 备注编辑

    public RadioGroup guominGroup; // 过敏史标示组
    public RadioButton guominNoButton; // 过敏史：无
    public RadioButton guominYesButton; // 过敏史：有
    public LinearLayout guominLayout; // 过敏物质
    public EditText guominMemoEdit; // 过敏备注编辑
    /**
     * Allergy substance boxes, written by buildRecord as the codes "QMS", "TB" and "HA" in that
     * fixed order, and re-checked by onCreate from the same list.
     */
    public CheckBox qmsBox;
    public CheckBox tbBox;
    public CheckBox haBox;

    public RadioGroup chuanranbingGroup; // 传染病史标示组
    public RadioButton chuanranbingNoButton; // 传染病史：无
    public RadioButton chuanranbingYesButton; // 传染病史：有
    public LinearLayout chuanranbingLayout; // 传染病史布局
    public EditText chuanranbingMemoEdit;
    /**
     * Infectious disease boxes, written as "YG" and "JH" in that order and matched back by their
     * position in the same two-item list.
     */
    public CheckBox ygBox;
    public CheckBox jhBox;

    public RadioGroup waishangGroup; // 外伤史标示组
    public RadioButton waishangNoButton; // 外伤史：无
    public RadioButton waishangYesButton; // 外伤史：有
    public LinearLayout waishangLayout; // 外伤史布局
    public EditText waishangEdit; // 外伤史备注编辑

    public RadioGroup shoushuGroup; // 手术史标示组
    public RadioButton shoushuNoButton; // 手术史：无
    public RadioButton shoushuYesButton; // 手术史：有
    public LinearLayout shoushuLayout; // 手术史布局
    public EditText shoushuEdit; // 手术史备注编辑

    public RadioGroup shuxueGroup; // 输血史标示组
    public RadioButton shuxueNoButton; // 输血史：无
    public RadioButton shuxueYesButton; // 输血史：有

    // 疾病史
    public CheckBox gxyBox;
    /**
     * With gxyBox above, these 17 boxes each add one fixed code to the illness string in
     * buildRecord. onCreate re-checks them from the codes 1 to 17 returned by
     * IllnessCodeMapper.codeOf.
     */
    public CheckBox tnbBox;
    public CheckBox qgBox;
    public CheckBox ngsBox;
    public CheckBox gxbBox;
    public CheckBox xsBox;
    public CheckBox mzBox;
    public CheckBox xcBox;
    public CheckBox zkBox;
    public CheckBox copdBox;
    public CheckBox wyBox;
    public CheckBox wkyBox;
    public CheckBox gyhBox;
    public CheckBox jjBox;
    public CheckBox jkBox;
    public CheckBox pxBox;
    public CheckBox syBox;
    public EditText illnessMemoEdit;

    public EditText bornPlaceEdit; //出生地
    public CheckBox smokeBox; // 是否吸烟
    /**
     * Parsed to an int in buildRecord; any text that is not a whole number, including empty text,
     * is stored as 0.
     */
    public EditText smokeCountEdit; // 吸烟每日支数
    /**
     * Unlike the daily count, this text is stored as typed, without parsing.
     */
    public EditText smokeYearEdit; // 吸烟年限
    public CheckBox stopSmokeBox; // 是否戒烟
    public CheckBox drinkBox; // 是否饮酒
    /**
     * Bottle and liang counts are parsed like the smoke count, and both fall back to 0 on a parse
     * failure.
     */
    public EditText drinkPingEdit; // 饮酒瓶数
    public EditText drinkLiangEdit; // 饮酒两数
    public RadioGroup marriageGroup; //婚姻状况单选框组
    public RadioButton marriedButton; //已婚单选框
    public RadioButton unmarriedButton; //未婚单选框
    public RadioButton divorceButton; // 离婚单选框
    public RadioButton bereftButton; //丧偶单选框
    public LinearLayout menstruationLayout; //月经史布局
    public EditText menarcheAgeEdit; //初潮年龄
    public EditText marriageAgeEdit; //结婚年龄
    public EditText menopausalAgeEdit; //绝经年龄
    public LinearLayout spouseLayout; //配偶状况布局
    public RadioGroup spouseGroup; //配偶状况单选框组
    public RadioButton spouseHealthyButton; //健康
    public RadioButton spouseIllnessButton; //有疾病
    public RadioGroup fatherGroup; //父亲状况单选框组
    public RadioButton fatherHealthyButton; //健康
    public RadioButton fatherIllnessButton; //有疾病
    public RadioButton fatherDieButton; //已去世
    public RadioGroup motherGroup; //母亲状况单选框组
    public RadioButton motherHealthyButton; //健康
    public RadioButton motherIllnessButton; //有疾病
    public RadioButton motherDieButton; //已去世
    public RadioGroup childrenGroup; //子女状况单选框组
    public RadioButton childrenHealthyButton; //健康
    public RadioButton childrenIllnessButton; //有疾病
    public RadioButton childrenDieButton; //已去世
    public RadioButton childrenNoneButton; //无此人
    public EditText needCheckItemsEdit; //备注（再次需查项目）

    public Toolbar toolbar; // 工具条

    /**
     * 保存病例到数据库
     */
    public static void saveRecord(GalnelioActivity activity) {
        // Builds the record from the current widgets, then writes it. Any exception from building
        // or from the DAO is printed and swallowed, so the caller carries on to finishWithResult
        // even when nothing was stored.
        try {
            RecordItem newRecord = activity.buildRecord();

            // New notes, or notes without a stored id, are inserted, and the returned id is kept
            // in recordId. Otherwise the stored row is updated.
            if (activity.createMode || activity.recordId == 0) {
                activity.recordId = activity.recordDao.insert(newRecord); // 保存到数据库
            } else {
                // buildRecord never sets id, so the stored id must be copied in before the update
                // can target the right row.
                newRecord.id = activity.recordId;
                activity.recordDao.update(newRecord); // 更新数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建数据对象
     */
    public final RecordItem buildRecord() {
        // Reads every widget into a new RecordItem without validation. A radio group whose checked
        // id matches none of the listed ids leaves that field at whatever RecordItem starts with.
        int selectedId;
        // One list is reused for the three multi-select sections, so each section clears it before
        // adding its own codes.
        List<String> selectedList = new ArrayList<>();
        RecordItem newRecord = new RecordItem();

        newRecord.bed = bedNoEdit.getText().toString(); // 床号
        selectedId = eatGroup.getCheckedRadioButtonId();
        // Eat codes: 1 = no, 2 = yes, 3 = unknown. onCreate's load code reads the same numbers.
        if (selectedId == R.id.eat_no) {
            newRecord.eat = 1;
        } else if (selectedId == R.id.eat_yes) {
            newRecord.eat = 2;
        } else if (selectedId == R.id.eat_unkown) {
            newRecord.eat = 3;
        }

        newRecord.name = nameEdit.getText().toString();  // 姓名
        newRecord.zhusu = zhusuEdit.getText().toString(); // 主诉
        newRecord.memo = memoEdit.getText().toString(); // 备注

        selectedId = sexGroup.getCheckedRadioButtonId();
        // Sex codes: 1 = man, 2 = woman. On load, any value other than 1 is shown as woman.
        if (selectedId == R.id.man) {
            newRecord.sex = 1; // 男
        } else if (selectedId == R.id.woman) {
            newRecord.sex = 2; // 女
        }

        // 过敏史
        selectedId = guominGroup.getCheckedRadioButtonId();
        // Only the explicit "no" button counts as no. Any other id, including -1 when nothing is
        // checked, takes the yes branch.
        if (selectedId == R.id.is_guomin_no) {
            newRecord.isGuomin = 0; // 否
            // Empty strings let onCreate's isEmpty checks skip parsing entirely when the answer
            // was no.
            newRecord.guomin = ""; // 空字符串
            newRecord.guominMemo = ""; // 空字符串
        } else {
            newRecord.isGuomin = 1; // 是
            // Cleared here because the list may still hold codes from an earlier call pattern;
            // each section must start empty.
            selectedList.clear();
            // Codes are added in box order, so with QMS and HA checked the joined string is
            // "QMS,HA", and with none checked it is "".
            if (qmsBox.isChecked()) {
                selectedList.add("QMS");
            }
            if (tbBox.isChecked()) {
                selectedList.add("TB");
            }
            if (haBox.isChecked()) {
                selectedList.add("HA");
            }

            // 将选中项用逗号连接成字符串
            newRecord.guomin = TextUtils.join(",", selectedList); // 过敏物质（逗号分隔字符串）

            // The memo is kept only on the yes branch; a "no" answer discards any text typed
            // earlier.
            newRecord.guominMemo = guominMemoEdit.getText().toString(); // 过敏备注
        }

        // 传染病史
        selectedId = chuanranbingGroup.getCheckedRadioButtonId();
        // Same yes/no rule as the allergy section: any id other than the "no" button is stored as
        // 1.
        if (selectedId == R.id.is_chuanranbing_no) {
            newRecord.isChuanranbing = 0; // 否
            newRecord.chuanranbing = ""; // 空字符串
            newRecord.chuanranbingMemo = ""; // 空字符串
        } else {
            newRecord.isChuanranbing = 1;    // 是
            // Cleared again so allergy codes do not leak into the infectious disease string. For
            // example, YG and JH both checked gives "YG,JH".
            selectedList.clear();
            if (ygBox.isChecked()) {
                selectedList.add("YG");
            }
            if (jhBox.isChecked()) {
                selectedList.add("JH");
            }

            // 将选中项用逗号连接成字符串
            newRecord.chuanranbing = TextUtils.join(",", selectedList);    // 传染病类型（逗号分隔字符串）

            newRecord.chuanranbingMemo = chuanranbingMemoEdit.getText().toString(); // 传染病备注
        }

        // 外伤史
        selectedId = waishangGroup.getCheckedRadioButtonId();
        // On "no", the description is blanked even if the hidden edit still holds text.
        if (selectedId == R.id.is_waishang_no) {
            newRecord.isWaishang = 0;  // 否
            newRecord.waishang = ""; // 外伤描述
        } else {
            newRecord.isWaishang = 1;    // 是
            newRecord.waishang = waishangEdit.getText().toString(); // 外伤描述
        }

        // 手术史
        selectedId = shoushuGroup.getCheckedRadioButtonId();
        // Same rule for surgery: the text is kept only when the answer is not "no".
        if (selectedId == R.id.is_shoushu_no) {
            newRecord.isShoushu = 0;  // 否
            newRecord.shoushu = ""; // 手术描述
        } else {
            newRecord.isShoushu = 1;    // 是
            newRecord.shoushu = shoushuEdit.getText().toString(); // 手术描述
        }

        // 输血史
        selectedId = shuxueGroup.getCheckedRadioButtonId();
        // Transfusion has no detail text; only the 0/1 flag is stored.
        if (selectedId == R.id.is_shuxue_no) {
            newRecord.shuxue = 0; // 否
        } else {
            newRecord.shuxue = 1;    // 是
        }

        // 疾病史
        selectedList.clear();
        if (gxyBox.isChecked()) {
            selectedList.add("GXY");
        }
        if (tnbBox.isChecked()) {
            selectedList.add("TNB");
        }
        if (qgBox.isChecked()) {
            selectedList.add("QG");
        }
        if (ngsBox.isChecked()) {
            selectedList.add("NGS");
        }
        if (gxbBox.isChecked()) {
            selectedList.add("GXB");
        }
        if (xsBox.isChecked()) {
            selectedList.add("XS");
        }
        if (mzBox.isChecked()) {
            selectedList.add("MZ");
        }
        if (xcBox.isChecked()) {
            selectedList.add("XC");
        }
        if (zkBox.isChecked()) {
            selectedList.add("ZK");
        }
        if (copdBox.isChecked()) {
            selectedList.add("COPD");
        }
        if (wyBox.isChecked()) {
            selectedList.add("WY");
        }
        if (wkyBox.isChecked()) {
            selectedList.add("WKY");
        }
        if (gyhBox.isChecked()) {
            selectedList.add("GYH");
        }
        if (jjBox.isChecked()) {
            selectedList.add("JJ");
        }
        if (jkBox.isChecked()) {
            selectedList.add("JK");
        }
        if (pxBox.isChecked()) {
            selectedList.add("PX");
        }
        if (syBox.isChecked()) {
            selectedList.add("SY");
        }

        // 将选中项用逗号连接成字符串
        newRecord.illness = TextUtils.join(",", selectedList);    // 疾病史关键字（逗号分隔字符串）

        // The illness memo is stored regardless of which boxes are checked.
        newRecord.illnessMemo = illnessMemoEdit.getText().toString(); // 疾病史备注

        // 其它
        newRecord.bornPlace = bornPlaceEdit.getText().toString();   // 出生地
        // Checkbox flags are stored as 1 for checked and 0 otherwise.
        if (smokeBox.isChecked()) {
            newRecord.isSmoke = 1;
        } else {
            newRecord.isSmoke = 0;
        }
        // Integer.parseInt throws on empty or non-numeric text: "12" gives 12, while "" or "1.5"
        // leaves n at 0.
        int n = 0;
        try {
            n = Integer.parseInt(smokeCountEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        newRecord.smokeCountPerDay = n;
        newRecord.smokeYear = smokeYearEdit.getText().toString();
        if (stopSmokeBox.isChecked()) {
            newRecord.isStopSmoke = 1; // 是
        } else {
            newRecord.isStopSmoke = 0; // 否
        }
        if (drinkBox.isChecked()) {
            newRecord.isDrink = 1; // 是
        } else {
            newRecord.isDrink = 0; // 否
        }
        // ping and liang get their own variables, each starting at 0, so a failed parse cannot
        // pick up another field's value.
        int ping = 0;
        try {
            ping = Integer.parseInt(drinkPingEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        newRecord.drinkPing = ping;
        int liang = 0;
        try {
            liang = Integer.parseInt(drinkLiangEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        newRecord.drinkLiang = liang;

        // Marriage codes: 1 married, 2 unmarried, 3 divorced, 4 widowed, matching the load branch
        // in onCreate.
        selectedId = marriageGroup.getCheckedRadioButtonId(); // 婚姻状况
        if (selectedId == R.id.married) {
            newRecord.marriage = 1; // 已婚
        } else if (selectedId == R.id.unmarried) {
            newRecord.marriage = 2; // 未婚
        } else if (selectedId == R.id.divorce) {
            newRecord.marriage = 3; // 离婚
        } else if (selectedId == R.id.bereft) {
            newRecord.marriage = 4; // 丧偶
        }

        // n is reused from the smoke count. Each catch therefore resets it to 0; otherwise an
        // empty age field would store the previous field's number, for example a smoke count of
        // 10.
        try {
            n = Integer.parseInt(menarcheAgeEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            n = 0;
        }
        newRecord.menarcheAge = n; // 初潮年龄
        try {
            n = Integer.parseInt(marriageAgeEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            n = 0;
        }
        newRecord.marriageAge = n; // 结婚年龄
        try {
            n = Integer.parseInt(menopausalAgeEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            n = 0;
        }
        newRecord.menopausalAge = n; // 绝经年龄
        // Spouse codes: 1 healthy, 2 ill. Father and mother add 3 for deceased, and children add 4
        // for none.
        selectedId = spouseGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.spouse_healthy) {
            newRecord.spouse = 1; // 健康
        } else if (selectedId == R.id.spouse_illness) {
            newRecord.spouse = 2; // 有疾病
        }
        selectedId = fatherGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.father_healthy) {
            newRecord.father = 1; // 父亲健康
        } else if (selectedId == R.id.father_illness) {
            newRecord.father = 2; // 父亲有疾病
        } else if (selectedId == R.id.father_die) {
            newRecord.father = 3; // 父亲去世
        }
        selectedId = motherGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.mother_healthy) {
            newRecord.mother = 1; // 母亲健康
        } else if (selectedId == R.id.mother_illness) {
            newRecord.mother = 2; // 母亲有疾病
        } else if (selectedId == R.id.mother_die) {
            newRecord.mother = 3; // 母亲去世
        }
        selectedId = childrenGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.children_healthy) {
            newRecord.children = 1; // 子女健康
        } else if (selectedId == R.id.children_illness) {
            newRecord.children = 2; // 子女有疾病
        } else if (selectedId == R.id.children_die) {
            newRecord.children = 3; // 子女去世
        } else if (selectedId == R.id.children_none) {
            newRecord.children = 4; // 无此人
        }
        // The last field read; the record returned is detached from the widgets and used by
        // saveRecord or by the digest check.
        newRecord.needCheckItems = needCheckItemsEdit.getText().toString(); // 需再次检查项目

        return newRecord;
    }


    @Override
    public String getAdPlacementId() {
        return "YOUR_BANNER_POS_ID";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galnelio);

        recordDao = new GalnelioDao(this); // 创建数据库对象

        Intent intent = getIntent();
        // Missing extras give create mode with id 0, which skips the load block and hides the
        // delete item.
        createMode = intent.getBooleanExtra("create_mode", true); // 是否是新建病例
        recordId = intent.getLongExtra("id", 0); // 如果不是新建病例，则传过来一个id

        // 设置工具条
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("病史采集便签");
        setSupportActionBar(toolbar);
        // Enables the toolbar's up arrow; its click arrives in onOptionsItemSelected as
        // android.R.id.home and goes through handleBackPress.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        bannerContainer = findViewById(R.id.bannerContainer);

        // 找到各个控件
        bedNoEdit = findViewById(R.id.bed_no);
        eatGroup = findViewById(R.id.eatRadioGroup);
        // Radio buttons are looked up inside their group, while the later sections look them up
        // from the whole activity view.
        eatNoButton = eatGroup.findViewById(R.id.eat_no);
        eatYesButton = eatGroup.findViewById(R.id.eat_yes);
        eatUnknownButton = eatGroup.findViewById(R.id.eat_unkown);
        nameEdit = findViewById(R.id.name);
        sexGroup = findViewById(R.id.sexRadioGroup);
        manButton = sexGroup.findViewById(R.id.man);
        womanButton = sexGroup.findViewById(R.id.woman);
        zhusuEdit = findViewById(R.id.zhusu);
        memoEdit = findViewById(R.id.memo);

        guominGroup = findViewById(R.id.isGuoMinRadioGroup);
        guominNoButton = guominGroup.findViewById(R.id.is_guomin_no);
        guominYesButton = guominGroup.findViewById(R.id.is_guomin_yes);
        guominLayout = findViewById(R.id.ll_guomin);
        guominMemoEdit = findViewById(R.id.guomin_memo);

        // Plain activity-wide lookups; buildRecord and the load block both depend on every one of
        // these being non-null.
        qmsBox = findViewById(R.id.qms);
        tbBox = findViewById(R.id.tb);
        haBox = findViewById(R.id.ha);

        chuanranbingGroup = findViewById(R.id.chuanranbingRadioGroup);
        chuanranbingNoButton = chuanranbingGroup.findViewById(R.id.is_chuanranbing_no);
        chuanranbingYesButton = chuanranbingGroup.findViewById(R.id.is_chuanranbing_yes);
        chuanranbingLayout = findViewById(R.id.ll_chuanranbing);
        chuanranbingMemoEdit = findViewById(R.id.chuan_ran_bing_memo);

        ygBox = findViewById(R.id.yg);
        jhBox = findViewById(R.id.jh);

        waishangGroup = findViewById(R.id.waishangRadioGroup);
        waishangNoButton = waishangGroup.findViewById(R.id.is_waishang_no);
        waishangYesButton = waishangGroup.findViewById(R.id.is_waishang_yes);
        waishangLayout = findViewById(R.id.ll_waishang);
        waishangEdit = findViewById(R.id.wai_shang);

        shoushuGroup = findViewById(R.id.shoushuRadioGroup);
        shoushuNoButton = shoushuGroup.findViewById(R.id.is_shoushu_no);
        shoushuYesButton = shoushuGroup.findViewById(R.id.is_shoushu_yes);
        shoushuLayout = findViewById(R.id.ll_shoushu);
        shoushuEdit = findViewById(R.id.shou_shu);

        shuxueGroup = findViewById(R.id.shuxueRadioGroup);
        shuxueNoButton = shuxueGroup.findViewById(R.id.is_shuxue_no);
        shuxueYesButton = shuxueGroup.findViewById(R.id.is_shuxue_yes);

        // 疾病史
        gxyBox = findViewById(R.id.illness_gxy);
        tnbBox = findViewById(R.id.illness_tnb);
        qgBox = findViewById(R.id.illness_qg);
        ngsBox = findViewById(R.id.illness_ngs);
        gxbBox = findViewById(R.id.illness_gxb);
        xsBox = findViewById(R.id.illness_xs);
        mzBox = findViewById(R.id.illness_mz);
        xcBox = findViewById(R.id.illness_xc);
        zkBox = findViewById(R.id.illness_zk);
        copdBox = findViewById(R.id.illness_copd);
        wyBox = findViewById(R.id.illness_wy);
        wkyBox = findViewById(R.id.illness_wky);
        gyhBox = findViewById(R.id.illness_gyh);
        jjBox = findViewById(R.id.illness_jj);
        jkBox = findViewById(R.id.illness_jk);
        pxBox = findViewById(R.id.illness_px);
        syBox = findViewById(R.id.illness_sy);
        illnessMemoEdit = findViewById(R.id.illness_memo);

        bornPlaceEdit = findViewById(R.id.born_place);
        smokeBox = findViewById(R.id.is_smoke);
        smokeCountEdit = findViewById(R.id.smoke_count_per_day);
        smokeYearEdit = findViewById(R.id.smoke_year);
        stopSmokeBox = findViewById(R.id.is_stop_smoke);
        drinkBox = findViewById(R.id.is_drink);
        drinkPingEdit = findViewById(R.id.drink_ping);
        drinkLiangEdit = findViewById(R.id.drink_liang);
        marriageGroup = findViewById(R.id.marriageRadioGroup);
        // These buttons belong to marriageGroup, so checking one fires MarriedCheckListener once
        // it is attached.
        marriedButton = findViewById(R.id.married);
        unmarriedButton = findViewById(R.id.unmarried);
        divorceButton = findViewById(R.id.divorce);
        bereftButton = findViewById(R.id.bereft);
        menstruationLayout = findViewById(R.id.ll_yuejingshi);
        menarcheAgeEdit = findViewById(R.id.menarche_age);
        marriageAgeEdit = findViewById(R.id.marriage_age);
        menopausalAgeEdit = findViewById(R.id.menopausal_age);
        spouseLayout = findViewById(R.id.ll_spouse);
        spouseGroup = findViewById(R.id.spouseRadioGroup);
        spouseHealthyButton = findViewById(R.id.spouse_healthy);
        spouseIllnessButton = findViewById(R.id.spouse_illness);
        fatherGroup = findViewById(R.id.fatherRadioGroup);
        fatherHealthyButton = findViewById(R.id.father_healthy);
        fatherIllnessButton = findViewById(R.id.father_illness);
        fatherDieButton = findViewById(R.id.father_die);
        motherGroup = findViewById(R.id.motherRadioGroup);
        motherHealthyButton = findViewById(R.id.mother_healthy);
        motherIllnessButton = findViewById(R.id.mother_illness);
        motherDieButton = findViewById(R.id.mother_die);
        childrenGroup = findViewById(R.id.childrenRadioGroup);
        childrenHealthyButton = findViewById(R.id.children_healthy);
        childrenIllnessButton = findViewById(R.id.children_illness);
        childrenDieButton = findViewById(R.id.children_die);
        childrenNoneButton = findViewById(R.id.children_none);
        needCheckItemsEdit = findViewById(R.id.needcheckitems);

        // 数据保存按钮
        Button saveBtn = findViewById(R.id.saveBtn);

        // 初始化各个选项
        saveBtn.setOnClickListener(new SaveClickListener(this));
        // Listeners are attached before the defaults and loaded values below, so those setChecked
        // calls reach them whenever a check state changes.
        sexGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
        smokeBox.setOnCheckedChangeListener(new SmokeToggleListener(this));
        drinkBox.setOnCheckedChangeListener(new DrinkToggleListener(this));
        guominGroup.setOnCheckedChangeListener(new GuominCheckListener(this));
        chuanranbingGroup.setOnCheckedChangeListener(new ChuanranbingCheckListener(this));
        waishangGroup.setOnCheckedChangeListener(new WaishangCheckListener(this));
        shoushuGroup.setOnCheckedChangeListener(new ShoushuCheckListener(this));
        marriageGroup.setOnCheckedChangeListener(new MarriedCheckListener(this));

        // 默认选择
        eatUnknownButton.setChecked(true);
        // Defaults for a blank note. The load block below overrides them when an existing record
        // is found.
        manButton.setChecked(true);
        // Hidden to match the default of man checked on the line above.
        menstruationLayout.setVisibility(View.GONE);
        marriedButton.setChecked(true);
        spouseHealthyButton.setChecked(true);
        fatherHealthyButton.setChecked(true);
        motherHealthyButton.setChecked(true);
        childrenHealthyButton.setChecked(true);
        smokeBox.setChecked(false);
        smokeCountEdit.setText("");
        // Smoke and drink detail fields start disabled with smokeBox and drinkBox unchecked; the
        // load block re-enables them from the box state.
        smokeCountEdit.setEnabled(false);
        smokeYearEdit.setText("");
        smokeYearEdit.setEnabled(false);
        drinkPingEdit.setEnabled(false);
        drinkLiangEdit.setEnabled(false);
        guominNoButton.setChecked(true);
        // Each detail layout is hidden to match its "no" default. Only the matching listener or
        // the load block shows it again.
        guominLayout.setVisibility(View.GONE);
        shuxueNoButton.setChecked(true);
        chuanranbingNoButton.setChecked(true);
        chuanranbingLayout.setVisibility(View.GONE);
        waishangNoButton.setChecked(true);
        waishangLayout.setVisibility(View.GONE);
        shoushuNoButton.setChecked(true);
        shoushuLayout.setVisibility(View.GONE);
        marriedButton.setChecked(true);
        // Spouse details are shown because married is the default marriage state.
        spouseLayout.setVisibility(View.VISIBLE);

        // Loads only for an existing note with a nonzero id. If findById returns null, the
        // defaults stay and recordDigest stays empty, so any back press will offer to save.
        if (!createMode && recordId != 0) {

            RecordItem record = recordDao.findById(recordId);
            if (record != null) { // 根据数据画面

                // The digest is taken from the stored record before any widget changes, so it
                // reflects exactly what was loaded.
                recordDigest = AppUtils.md5Hex(record.toString().getBytes());

                bedNoEdit.setText(record.bed);
                if (record.eat == 1) {
                    eatNoButton.setChecked(true);
                } else if (record.eat == 2) {
                    eatYesButton.setChecked(true);
                } else if (record.eat == 3) {
                    eatUnknownButton.setChecked(true);
                }
                nameEdit.setText(record.name);
                // Visibility is set here as well as by GenderCheckListener, so the layout matches
                // even when the checked button does not change.
                if (record.sex == 1) {
                    manButton.setChecked(true);
                    menstruationLayout.setVisibility(View.GONE);
                } else { // record.sex == 2
                    womanButton.setChecked(true);
                    menstruationLayout.setVisibility(View.VISIBLE);
                }
                zhusuEdit.setText(record.zhusu);
                memoEdit.setText(record.memo);
                if (record.isGuomin == 0) {
                    guominNoButton.setChecked(true);
                    guominLayout.setVisibility(View.GONE);
                } else if (record.isGuomin == 1) {
                    guominYesButton.setChecked(true);
                    guominLayout.setVisibility(View.VISIBLE);
                }

                // All boxes are cleared first, so only the codes in the stored string end up
                // checked.
                qmsBox.setChecked(false);
                tbBox.setChecked(false);
                haBox.setChecked(false);

                if (!record.guomin.isEmpty()) {
                    String[] items = record.guomin.split(",");
                    for (int i = 0; i < items.length; ++i) {
                        // The index plus one maps codes to 1 to 3. For example "TB" gives index 1,
                        // so type is 2 and tbBox is checked; an unknown code gives 0 and is
                        // ignored.
                        int type = Arrays.asList("QMS", "TB", "HA").indexOf(items[i]) + 1;
                        if (type == 1) {
                            qmsBox.setChecked(true);
                        } else if (type == 2) {
                            tbBox.setChecked(true);
                        } else if (type == 3) {
                            haBox.setChecked(true);
                        }
                    }
                }
                // The memo is restored even when the answer was no; buildRecord stores "" in that
                // case.
                guominMemoEdit.setText(record.guominMemo);
                if (record.isChuanranbing == 0) {
                    chuanranbingNoButton.setChecked(true);
                    chuanranbingLayout.setVisibility(View.GONE);
                } else if (record.isChuanranbing == 1) {
                    chuanranbingYesButton.setChecked(true);
                    chuanranbingLayout.setVisibility(View.VISIBLE);
                }
                ygBox.setChecked(false);
                jhBox.setChecked(false);

                if (!record.chuanranbing.isEmpty()) {
                    String[] items = record.chuanranbing.split(",");
                    for (int i = 0; i < items.length; ++i) {
                        // Same position lookup: "JH" gives 2 and checks jhBox, and anything
                        // outside the two-item list gives 0.
                        int type = Arrays.asList("YG", "JH").indexOf(items[i]) + 1;
                        if (type == 1) {
                            ygBox.setChecked(true);
                        } else if (type == 2) {
                            jhBox.setChecked(true);
                        }
                    }
                }
                chuanranbingMemoEdit.setText(record.chuanranbingMemo);
                if (record.isWaishang == 0) {
                    waishangNoButton.setChecked(true);
                    waishangLayout.setVisibility(View.GONE);
                } else if (record.isWaishang == 1) {
                    waishangYesButton.setChecked(true);
                    waishangLayout.setVisibility(View.VISIBLE);
                    // Description text is restored only for a yes answer, which is the only case
                    // where buildRecord keeps it.
                    waishangEdit.setText(record.waishang);
                }
                if (record.isShoushu == 0) {
                    shoushuNoButton.setChecked(true);
                    shoushuLayout.setVisibility(View.GONE);
                } else if (record.isShoushu == 1) {
                    shoushuYesButton.setChecked(true);
                    shoushuLayout.setVisibility(View.VISIBLE);
                    shoushuEdit.setText(record.shoushu);
                }
                if (record.shuxue == 0) {
                    shuxueNoButton.setChecked(true);
                } else if (record.shuxue == 1) {
                    shuxueYesButton.setChecked(true);
                }

                // All 17 illness boxes are cleared before the stored codes are applied.
                gxyBox.setChecked(false);
                tnbBox.setChecked(false);
                qgBox.setChecked(false);
                ngsBox.setChecked(false);
                gxbBox.setChecked(false);
                xsBox.setChecked(false);
                mzBox.setChecked(false);
                xcBox.setChecked(false);
                zkBox.setChecked(false);
                copdBox.setChecked(false);
                wyBox.setChecked(false);
                wkyBox.setChecked(false);
                gyhBox.setChecked(false);
                jjBox.setChecked(false);
                jkBox.setChecked(false);
                pxBox.setChecked(false);
                syBox.setChecked(false);


                if (!record.illness.isEmpty()) {
                    String[] items = record.illness.split(",");
                    for (int i = 0; i < items.length; ++i) {
                        // codeOf turns a stored code into a number; only the results 1 to 17 check
                        // a box, and any other result leaves all boxes as they are.
                        int code = IllnessCodeMapper.codeOf(items[i]);

                        if (code == 1) {
                            gxyBox.setChecked(true);
                        } else if (code == 2) {
                            tnbBox.setChecked(true);
                        } else if (code == 3) {
                            qgBox.setChecked(true);
                        } else if (code == 4) {
                            ngsBox.setChecked(true);
                        } else if (code == 5) {
                            gxbBox.setChecked(true);
                        } else if (code == 6) {
                            xsBox.setChecked(true);
                        } else if (code == 7) {
                            mzBox.setChecked(true);
                        } else if (code == 8) {
                            xcBox.setChecked(true);
                        } else if (code == 9) {
                            zkBox.setChecked(true);
                        } else if (code == 10) {
                            copdBox.setChecked(true);
                        } else if (code == 11) {
                            wyBox.setChecked(true);
                        } else if (code == 12) {
                            wkyBox.setChecked(true);
                        } else if (code == 13) {
                            gyhBox.setChecked(true);
                        } else if (code == 14) {
                            jjBox.setChecked(true);
                        } else if (code == 15) {
                            jkBox.setChecked(true);
                        } else if (code == 16) {
                            pxBox.setChecked(true);
                        } else if (code == 17) {
                            syBox.setChecked(true);
                        }
                    }
                }

                illnessMemoEdit.setText(record.illnessMemo);

                bornPlaceEdit.setText(record.bornPlace);
                if (record.isSmoke == 1) { // 是否吸烟
                    smokeBox.setChecked(true);
                } else {
                    smokeBox.setChecked(false);
                }
                // Enabled state follows the box just set, so a non-smoker's fields stay read-only
                // while still showing the stored values.
                smokeCountEdit.setEnabled(smokeBox.isChecked());
                // Stored counts are shown as text, so a stored 0 appears as "0" rather than an
                // empty field.
                smokeCountEdit.setText(Integer.toString(record.smokeCountPerDay)); // 吸烟支数
                smokeYearEdit.setEnabled(smokeBox.isChecked());
                smokeYearEdit.setText(record.smokeYear); // 吸烟年限
                if (record.isStopSmoke == 1) {
                    stopSmokeBox.setChecked(true);
                } else {
                    stopSmokeBox.setChecked(false);
                }
                if (record.isDrink == 1) {
                    drinkBox.setChecked(true);
                } else {
                    drinkBox.setChecked(false);
                }
                // Drink amounts follow drinkBox the same way the smoke fields follow smokeBox.
                drinkPingEdit.setEnabled(drinkBox.isChecked());
                drinkPingEdit.setText(Integer.toString(record.drinkPing));
                drinkLiangEdit.setEnabled(drinkBox.isChecked());
                drinkLiangEdit.setText(Integer.toString(record.drinkLiang));

                if (record.marriage == 1) {
                    marriedButton.setChecked(true);
                } else if (record.marriage == 2) {
                    unmarriedButton.setChecked(true);
                } else if (record.marriage == 3) {
                    divorceButton.setChecked(true);
                } else if (record.marriage == 4) {
                    bereftButton.setChecked(true);
                }

                // Ages show "0" when none was entered, because buildRecord stores 0 for empty
                // input.
                menarcheAgeEdit.setText(Integer.toString(record.menarcheAge));
                marriageAgeEdit.setText(Integer.toString(record.marriageAge));
                menopausalAgeEdit.setText(Integer.toString(record.menopausalAge));
                // Only codes 1 and 2 are matched; any other stored value keeps the default healthy
                // choice set earlier.
                if (record.spouse == 1) { // 配偶健康
                    spouseHealthyButton.setChecked(true);
                } else if (record.spouse == 2) { // 配偶有病
                    spouseIllnessButton.setChecked(true);
                }
                if (record.father == 1) {        // 父亲健在
                    fatherHealthyButton.setChecked(true);
                } else if (record.father == 2) { // 父亲有病
                    fatherIllnessButton.setChecked(true);
                } else if (record.father == 3) { // 父亲去世
                    fatherDieButton.setChecked(true);
                }
                if (record.mother == 1) {        // 母亲健在
                    motherHealthyButton.setChecked(true);
                } else if (record.mother == 2) { // 母亲有病
                    motherIllnessButton.setChecked(true);
                } else if (record.mother == 3) { // 母亲去世
                    motherDieButton.setChecked(true);
                }
                if (record.children == 1) {        // 子女均健在
                    childrenHealthyButton.setChecked(true);
                } else if (record.children == 2) { // 子女有病
                    childrenIllnessButton.setChecked(true);
                } else if (record.children == 3) { // 子女去世
                    childrenDieButton.setChecked(true);
                } else if (record.children == 4) { // 无此人
                    childrenNoneButton.setChecked(true);
                }
                // The last restored field. After it the form should rebuild to the same values
                // that produced recordDigest.
                needCheckItemsEdit.setText(record.needCheckItems);
            }
        }

        // Ad setup runs after the form is filled, so a failed ad load cannot affect the note.
        AdHelper.init(this);
        // An existing banner with an empty biddingToken is only resized. Otherwise any old banner
        // is destroyed and a new one is built, passing the token when biddingToken is not empty.
        if (bannerView != null && TextUtils.isEmpty(biddingToken)) {
            bannerView.setLayoutParams(createBannerLayoutParams()); // 设置布局大小
        } else {
            if (bannerView != null) { // release ad
                bannerView.destroy();
            }
            Log.d(TAG, "getBanner: BiddingToken " + biddingToken);
            if (!TextUtils.isEmpty(biddingToken)) { // create ad
                // The five-argument constructor carries the bidding token. Both branches register
                // this activity as the UnifiedBannerADListener.
                bannerView = new UnifiedBannerView(this, getAdPlacementId(), this, null, biddingToken); //  token 参数
            } else {
                bannerView = new UnifiedBannerView(this, getAdPlacementId(), this); // token 为空
            }

            bannerView.setLoadAdParams(AdHelper.getLoadAdParams("banner"));
            // The container is emptied first so it holds only the newly built banner.
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView, createBannerLayoutParams()); // 设置布局大小
        }

        // Refresh, feedback listener and loadAD run on whichever branch built or kept the banner.
        bannerView.setRefresh(30);
        bannerView.setNegativeFeedbackListener(new AdFeedbackListener(this));
        bannerView.loadAD();

    }

    // 菜单：删除该记录
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called each time the menu is about to show, so visibility is recomputed from the current
        // createMode and recordId.
        if (menu != null) {

            /***
             * 如果是新建状态，则禁用删除菜单
             */
            MenuItem menuItem = menu.findItem(R.id.menuitem_delete); // 删除菜单
            // Hidden when there is no stored id or when in create mode; createMode is only set in
            // onCreate, so the item stays hidden after a new note is saved during the same
            // session.
            boolean isCreate = (recordId <= 0 || createMode); // 是否为新建
            menuItem.setVisible(!isCreate); // 设置菜单是否可见
        }
        return super.onPrepareOptionsMenu(menu);
    }


    public final void finishWithResult() {
        // Reuses the launching intent so the caller gets the same extras back, updated with the
        // current mode and id.
        Intent intent = getIntent();
        intent.putExtra("create_mode", createMode); // 是否是新建病例数据
        intent.putExtra("id", recordId); // 病例数据id
        // The result code is RESULT_CANCELED on every path, including after a save, so a caller
        // must read the extras to learn the id.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    public final void handleBackPress() {
        /**
         * 新建或修改过数据时，提示保存
         */
        boolean isModify = createMode;
        // New notes always count as modified. Existing notes are modified only when the digest of
        // a freshly built record differs from the one taken at load time.
        if (!isModify) {
            RecordItem newRecord = buildRecord();
            String newRecordDigest = AppUtils.md5Hex(newRecord.toString().getBytes());
            isModify = !newRecordDigest.equals(recordDigest);
        }
        // When modified, the user chooses: confirm saves and then finishes, cancel finishes
        // without saving. Otherwise the screen finishes straight away.
        if (isModify) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否要保存病史便签？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs saveRecord before finishWithResult so that an id assigned by insert is
                    // what goes into the result extras.
                    saveRecord(GalnelioActivity.this);
                    finishWithResult();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishWithResult();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            finishWithResult();
        }
    }

    /**
     * Sizes the banner to the full display width and a fixed aspect ratio.
     */
    public final FrameLayout.LayoutParams createBannerLayoutParams() {
        Point point = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(point);
        int width = point.x;
        // For example, a width of 1080 gives 1080 / 6.4 = 168.75, which Math.round turns into 169.
        int height = Math.round(width / 6.4f); // 高度为屏幕宽度的 1/6.4
        return new FrameLayout.LayoutParams(width, height);
    }

    @Override
    public void onADReceive() {
        // Logs bid price, level, network name and two extra-info keys from the received ad;
        // nothing else reacts to the event.
        if (bannerView != null) {
            Log.i(TAG, "onADReceive, ECPM: " + bannerView.getECPM() + ", ECPMLevel: " + bannerView.getECPMLevel() + ", adNetWorkName: "
                    + bannerView.getAdNetWorkName() + ", testExtraInfo:" + bannerView.getExtraInfo().get("mp") + ", request_id:"
                    + bannerView.getExtraInfo().get("request_id"));
        }
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked : " + "");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onNoAD(AdError error) {
        // Shows the library's error code and message to the user as a long toast.
        ToastUtil.showLong(
                String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onConfigurationChanged(Configuration config) { // 处理屏幕切换
        super.onConfigurationChanged(config);
        if (bannerView != null) {
            bannerView.setLayoutParams(createBannerLayoutParams()); // 更新广告布局大小
        }
    }


    @Override
    public void onDestroy() {
        // Destroys the banner after the base class teardown so it releases its resources with the
        // screen.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }


    public static final int DEFAULT_RESULT_CODE = 0;

    // 创建顶部菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the delete item looked up below; findItem depends on that
        // item existing in the inflated menu.
        getMenuInflater().inflate(R.menu.galnelio_toolbar_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.menuitem_delete);

        CharSequence title = menuItem.getTitle();
        android.text.SpannableString colorTitle = new android.text.SpannableString(title.toString());
        // Colors the whole delete title red by spanning from index 0 to the full title length.
        colorTitle.setSpan(
                new android.text.style.ForegroundColorSpan(Color.RED),
                0,
                colorTitle.length(),
                0
        );

        menuItem.setTitle(colorTitle);

        // The click listener is attached only for an existing record, the same test
        // onPrepareOptionsMenu uses to show the item.
        boolean isCreate = (recordId <= 0 || createMode); // 是否为新建
        if (!isCreate) {
            menuItem.setOnMenuItemClickListener(new DeleteRecordListener());

        }

        return true;
    }

    /** The delete menu item: asks before DeleteConfirmListener deletes this screen's record. */
    public class DeleteRecordListener implements MenuItem.OnMenuItemClickListener {
        /**
         * Gives DeleteConfirmListener, which receives this listener, access to the outer activity.
         */
        public GalnelioActivity getActivity() {
            return GalnelioActivity.this;
        }

        @Override
        public boolean onMenuItemClick(@NonNull MenuItem item) {
            // The confirm button hands off to DeleteConfirmListener with this listener; the cancel
            // button and the dismiss action use shared listener instances.
            new AlertDialog.Builder(GalnelioActivity.this).setTitle("提示").setMessage("是否要删除此病史便签？").setPositiveButton("确定", new DeleteConfirmListener(this)).setNegativeButton("取消", CancelClickListener.INSTANCE).setOnDismissListener(NoOpDismissListener.NO_OP).create().show();
            // Returning false leaves the click unconsumed, so onOptionsItemSelected also receives
            // it; there it matches no handled id.
            return false;
        }
    }

    // 点击菜单：返回
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar's up arrow is handled, and it goes through the same save check as the
        // hardware back key. Every item returns true.
        if (id == android.R.id.home) {
            handleBackPress();
        }
        return true;
    }

    // 按下返回键
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Intercepts back so handleBackPress can ask about saving. Returning true stops the
        // default back handling from finishing the activity first.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
