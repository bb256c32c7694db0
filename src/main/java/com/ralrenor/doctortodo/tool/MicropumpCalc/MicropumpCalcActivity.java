/*
 * Computes micro-infusion pump settings on two tabbed pages. Page one takes drip factor, body
 * weight, solvent volume, ampoule strength in mg and ml and ampoule count, and shows total drug,
 * solution breakdown and concentration in mg/ml. Page two turns a per-kilogram dose into a pump
 * rate, or a pump rate back into a per-kilogram dose. Each calculation starts with readInputs,
 * which parses the text fields into the shared numeric fields and uses 0 for text that does not
 * parse. concentration is shared state: validateInputs or updateConcentration must set it before
 * calculateRate or calculateDosage use it.
 */
package com.ralrenor.doctortodo.tool.MicropumpCalc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrenor.doctortodo.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.listeners.AppUtils;

import micropump.PagerListener;
import micropump.ResultTextWatcher;
import micropump.ViewPagerAdapter;

public class MicropumpCalcActivity extends AppCompatActivity implements PagerListener {

    private static final String TAG = "MicropumpCalcActivity";
    //默认毫升字段值
    public static final int DEFAULT_VALUE = 0;
    public Toolbar toolbar;
    public ViewPager viewPager;//子页面容器

    //Page1
    public EditText dripCountInput;//输液器的滴数
    public EditText bodyWeightInput;//体重
    public EditText liquidInput;//溶媒液体
    public EditText drugMgInput;//药液规格 mg
    public EditText drugMlInput;//药液规格 ml
    public EditText drugCountInput;//药液数量
    public TextView drugTotalView;//药品总数
    public TextView concentrationView;//浓度结果
    public TextView infoView;//日志信息（黑色大框框)

    //Page2
    public EditText doseWeightInput;//用药剂量 ug/kg/min
    public TextView rateView;//转速结果
    public EditText staticSpeedInput;//静点速度 ml/h
    public TextView dosageView;//估算用药剂量

    /**
     * Parsed copies of the page-one fields, refreshed by every readInputs call; the other methods
     * read these rather than the EditTexts.
     */
    public int dripsPerMl = DEFAULT_VALUE;//输液器的滴数（1ml等于多少滴）
    public float bodyWeight = DEFAULT_VALUE;//体重 kg
    public double liquidVolume = DEFAULT_VALUE;//溶媒液体 ml
    public int drugMg = DEFAULT_VALUE;//药液 规格mg
    public int drugMl = DEFAULT_VALUE;//药液 规格ml
    public double drugCount = DEFAULT_VALUE;//药液数量(支数）
    /**
     * Set by validateInputs and updateConcentration, and read by calculateRate and
     * calculateDosage, so it only holds the last successful computation.
     */
    public double concentration = 0;//最终浓度

    public MenuItem dbaMenuItem;
    public MenuItem xpnMenuItem;
    public TextWatcher textWatcher;


    //-----------------------------------------------------------------------------------------------------------------------------------ACTION
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micropump_calc);
        //
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("微量泵计算");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回按钮
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        //子页面容器 start
        viewPager = findViewById(R.id.viewpager);
        //Tab标签
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        LayoutInflater inflater = getLayoutInflater();
        // Both pages are inflated up front so their views can be looked up below before the
        // adapter ever displays them.
        View page1 = inflater.inflate(R.layout.concentration_calc_layout_01, null);//子页面1
        View page2 = inflater.inflate(R.layout.concentration_calc_layout_02, null);//子页面2
        //data
        ArrayList<View> pageList = new ArrayList<>();
        pageList.add(page1);
        pageList.add(page2);
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("计算泵速");
        titleList.add("计算每分按体重");
        //adapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageList, titleList, this);
        // The adapter is given this activity as its listener, so page events come back to this
        // class.
        adapter.pagerListener = this;
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        //子页面容器 end

        //变换监听
        dripCountInput = page1.findViewById(R.id.drip_count_per_ml);
        bodyWeightInput = page1.findViewById(R.id.body_weight);
        liquidInput = page1.findViewById(R.id.liquid);
        drugMgInput = page1.findViewById(R.id.drug_mg);
        drugMlInput = page1.findViewById(R.id.drug_ml);
        drugCountInput = page1.findViewById(R.id.drug_count);
        drugTotalView = page1.findViewById(R.id.drug_total);
        concentrationView = page1.findViewById(R.id.concentration_result);
        concentrationView.setTypeface(null, Typeface.BOLD);//高亮
        infoView = page1.findViewById(R.id.rzrjinfo);//日志信息（黑色大框框)

        doseWeightInput = page2.findViewById(R.id.dose_weight);
        rateView = page2.findViewById(R.id.rate_result);
        staticSpeedInput = page2.findViewById(R.id.static_speed);
        dosageView = page2.findViewById(R.id.dosage_result);

        //TEXT监听器
        textWatcher = new ResultTextWatcher(this);
        // Only the solvent and ampoule fields are watched; drip factor and body weight are not, so
        // changing them alone triggers no update here.
        liquidInput.addTextChangedListener(textWatcher);
        drugMgInput.addTextChangedListener(textWatcher);
        drugMlInput.addTextChangedListener(textWatcher);
        drugCountInput.addTextChangedListener(textWatcher);

        //
        readInputs();
        // Fills the total, solution and concentration views once from the fields' starting text;
        // each of these calls readInputs again itself.
        updateDrugTotal();
        updateSolutionInfo();
        updateConcentration();
    }

    //计算泵速
    public void calculateRate() {
        try {
            //Check
            rateView.setText("");//先置空
            // validateInputs also recomputes concentration, and on failure has already shown its
            // own toast.
            if (!validateInputs()) return;
            //Read inputs
            String doseText = doseWeightInput.getText().toString();
            if (doseText.isEmpty()) {
                Toast.makeText(this, "公斤体重剂量未填写", Toast.LENGTH_SHORT).show();
                return;
            }
            // Non-numeric text throws NumberFormatException here, which the outer catch swallows,
            // leaving rateView empty.
            double dose = Double.valueOf(doseText);//每分钟/kg
            //
            if (concentration <= 0) {
                Toast.makeText(this, "浓度结果计算有误，不能为0", Toast.LENGTH_SHORT).show();
                return;
            }
            /**
             * 3 药品规格-静点速度
             * 按每ml多少滴 要换算
             */
            double rate = 60 * dose * bodyWeight * 0.001 / concentration;//每小时ml
            // ml/h × drips per ml ÷ 60 gives drops per minute; with 20 drips/ml, 5.4 ml/h gives
            // 1.8 drops/min.
            double rateZhiDi = dripsPerMl * rate / 60f;//每分钟滴
            rateView.setText(String.format("%.2f ml/h (%.2f滴/分)", rate, rateZhiDi));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //计算剂量
    public void calculateDosage() {
        try {
            //check
            dosageView.setText("");//先置空
            if (!validateInputs()) return;
            //read inputs
            String speedText = staticSpeedInput.getText().toString();
            if (speedText.isEmpty()) {
                Toast.makeText(this, "静点速度未填写", Toast.LENGTH_SHORT).show();
                return;
            }
            // An unparsable speed throws here and is caught below, leaving dosageView empty.
            double speed = Double.valueOf(speedText);//静点总速度 ml/h
            //
            double dosage = concentration * speed / 60.0 / bodyWeight * 1000.0;//10^3*浓度*总速度
            dosageView.setText(String.format("%.2f ug/kg/min", dosage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------------UTIL

    /**
     * 检查是否为空
     */
    public boolean validateInputs() {
        // Returns true only when all six page-1 fields are filled and solvent plus ampoule volume
        // times count is above 0. On success it also recomputes concentration and updates its view. Otherwise
        // it toasts the first failing check's message. The soft keyboard is hidden whatever the
        // outcome.
        String alertMsg = "";
        //隐藏软键盘
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) AppUtils.hideSoftInput(this, currentFocus);
        //check start
        if (dripCountInput.getText().toString().isEmpty()) {
            alertMsg = "输液器系数未填写";
        } else if (liquidInput.getText().toString().isEmpty()) {
            alertMsg = "溶媒液体未填写";
        } else if (bodyWeightInput.getText().toString().isEmpty()) {
            alertMsg = "体重未填写";
        } else if (drugMgInput.getText().toString().isEmpty()) {
            alertMsg = "药品规格mg未填写";
        } else if (drugMlInput.getText().toString().isEmpty()) {
            alertMsg = "药品规格ml未填写";
        } else if (drugCountInput.getText().toString().isEmpty()) {
            alertMsg = "数量未填写";
        } else {
            // Reached only when every field has text, but text that fails to parse still becomes
            // 0, so the liquidSum test below still protects the division.
            readInputs();
            //check input
            //药液溶剂量不能为0
            double liquidSum = liquidVolume + drugMl * drugCount;
            if (liquidSum <= 0) {
                alertMsg = "液体量不能为0";
            } else {
                //计算最终浓度
                /**
                 浓度mg/ml
                 = 药物总量(drug sum)/溶液(liquid sum)
                 // 药物总量(mg)=药液*药品剂量(mg)/药品体积(ml)
                 = 药品数量*药品每支含量(mg)
                 // 溶液体积
                 = (溶媒+药液体积)
                 = 每支药品稀释到多少ml * 数量
                 */
                double drugSum = drugMg * drugCount;//药物总量(mg)
                concentration = drugSum / liquidSum;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足1位,会以0补足
                String concen = decimalFormat.format(concentration);//format 返回的是字符串
                Log.d(TAG, concen);
                //结果
                concentrationView.setText(concen + "mg/ml");

                return true;
            }
        }

        //默认返回false
        Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT).show();
        return false;

    }

    //浓度
    public void updateConcentration() {
        //结果
        concentrationView.setText("");
        //
        readInputs();
        //check input
        double liquidSum = liquidVolume + drugMl * drugCount;//液体总量=溶媒+药液，药液稀释到多少ml * 数量
        //药液溶剂量不能为0
        if (liquidSum <= 0) {
            // Runs without the emptiness checks of validateInputs, so this toast shows whenever
            // solvent and ampoule volume both read as 0.
            String alertMsg = "液体量不能为0";
            Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        //计算最终浓度
        /*
         浓度mg/ml
         = 药物总量(drug sum)/溶液(liquid sum)
         药物总量(mg)=药液*药品剂量(mg)/药品体积(ml)
         = 药品数量*药品每支含量(mg)
         溶液体积
         = (溶媒+药液体积)
         = 每支药品稀释到多少ml * 数量
         *
         */
        double drugSum = drugMg * drugCount;//药物总量(mg)=药液*药品剂量(mg)/药品体积(ml)=药品数量*药品每支含量(mg)
        // Example: 20 mg ampoules of 2 ml, count 5, solvent 40 ml give 100 / (40 + 10) = 2.00
        // mg/ml.
        concentration = drugSum / liquidSum;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足1位,会以0补足
        String concen = decimalFormat.format(concentration);//format 返回的是字符串
        Log.d(TAG, concen);
        //结果
        concentrationView.setText(concen + "mg/ml");
    }

    //药品总数
    public void updateDrugTotal() {
        //结果
        drugTotalView.setText("");
        //
        readInputs();
        // Both totals scale by the count; 20 mg and 2 ml with count 5 give "100.000mg/10.000ml".
        String drugTotal = String.format("%.3fmg/%.3fml", drugMg * drugCount, drugMl * drugCount);
        drugTotalView.setText(drugTotal);
    }

    //日志信息（黑色大框框)
    public void updateSolutionInfo() {
        //日志信息
        infoView.setText("");
        //
        readInputs();
        // Solvent total is ampoule volume × count plus solvent, then both parts in that order; 10
        // and 40 give "50.00ml（10.00ml + 40.00ml）".
        String infoFormat = String.format("溶质:%.2fmg" +
                        "\n溶剂:%.2fml（%.2fml + %.2fml）",
                drugMg * drugCount,
                drugMl * drugCount + liquidVolume,
                drugMl * drugCount, liquidVolume);
        infoView.setText(infoFormat);
    }

    /**
     * 读取输入字段
     *
     * @return 总是 true
     */
    public boolean readInputs() {
        //滴数
        try {
            // Drip factor and both ampoule strengths parse as integers, so decimal text such as
            // "2.5" also falls back to 0, as does empty text.
            dripsPerMl = Integer.valueOf(dripCountInput.getText().toString());
        } catch (NumberFormatException e) {
            dripsPerMl = DEFAULT_VALUE;
        }
        //体重
        try {
            // Float.valueOf and Double.valueOf also throw NumberFormatException on empty text, so
            // blank fields become 0 instead of failing.
            bodyWeight = Float.valueOf(bodyWeightInput.getText().toString());
        } catch (NumberFormatException e) {
            bodyWeight = DEFAULT_VALUE;
        }
        //溶媒液体
        try {
            liquidVolume = Double.valueOf(liquidInput.getText().toString());
        } catch (NumberFormatException e) {
            liquidVolume = DEFAULT_VALUE;
        }
        //药液规格 mg
        try {
            drugMg = Integer.valueOf(drugMgInput.getText().toString());
        } catch (NumberFormatException e) {
            drugMg = DEFAULT_VALUE;
        }
        //药液规格 ml 药液剩余量
        try {
            drugMl = Integer.valueOf(drugMlInput.getText().toString());
        } catch (NumberFormatException e) {
            drugMl = DEFAULT_VALUE;
        }
        //药液数量
        try {
            drugCount = Double.valueOf(drugCountInput.getText().toString());
        } catch (NumberFormatException e) {
            drugCount = DEFAULT_VALUE;
        }
        return true;
    }


    //-----------------------------------------------------------------------------------------------------------------------------------MENU TOOLBAR

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.micropump_toolbar_menu, menu);
        // Both items come from the inflated menu resource and get their own click listeners below.
        dbaMenuItem = menu.findItem(R.id.menuitem_dba);
        xpnMenuItem = menu.findItem(R.id.menuitem_xpn);
        //dba按钮
        dbaMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            // Fills a sample case but leaves drip factor and body weight alone, so calculateRate
            // and calculateDosage only give results if the user has already entered them.
            // Returning false lets the click continue on to onOptionsItemSelected.
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                //填充输入框
                liquidInput.setText("40");
                // Each setText on a watched field also fires the text watcher registered in
                // onCreate, besides the explicit recalculation below.
                drugMgInput.setText("20");
                drugMlInput.setText("2");
                drugCountInput.setText("5");
                doseWeightInput.setText("3");
                staticSpeedInput.setText("5.4");
                //
                readInputs();
                // With these values concentration is 100 / 50 = 2 mg/ml; at 60 kg the rate is 5.4
                // ml/h, and 5.4 ml/h gives back 3 ug/kg/min.
                updateDrugTotal();
                updateSolutionInfo();
                updateConcentration();
                calculateRate();
                calculateDosage();
                //返回值
                return false;
            }
        });
        //xpn按钮
        xpnMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                //填充输入框
                liquidInput.setText("50");
                // Ampoule volume 0 leaves the solution at the 50 ml solvent alone, and half of a
                // 50 mg ampoule gives 25 / 50 = 0.50 mg/ml.
                drugMgInput.setText("50");
                drugMlInput.setText("0");
                drugCountInput.setText("0.5");
                doseWeightInput.setText("0.5");
                staticSpeedInput.setText("3");
                //
                readInputs();
                updateDrugTotal();
                updateSolutionInfo();
                updateConcentration();
                calculateRate();
                calculateDosage();
                //返回值
                return false;
            }
        });
        return true;
    }

    //Toolbar事件监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {//HOME（app图标 && 返回按钮符的)id
            //返回
            finish();
        }
        // Reports every item as handled; only the home id closes the activity.
        return true;
    }

}
