/*
 * Builds an eGFR input form: sex, age, serum creatinine and its unit, plus result and CKD stage
 * views. The views are exposed as public fields, and the activity itself is passed to a
 * CalculateClickListener attached to the start button. The calculation is not done here.
 */
package com.ralrenor.doctortodo.tool.eGFR;

import egfr.CalculateClickListener;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;

public class eGFRActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public Toolbar toolbar;

    public RadioGroup sexRadioGroup; //性别组
    public RadioButton manRadio; //男(默认)
    public RadioButton womanRadio; //女
    public EditText ageInput; //年龄
    public EditText scrInput; //肌酐
    public RadioGroup scrUnitGroup; //单位组
    public RadioButton umolRadio; //umol/l(默认)
    public TextView resultView; //结果
    public TextView stagesView;//慢性肾脏病分期

    //-----------------------------------------------------------------------------------------------------------------------------------ACTION
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egfractivity);
        //
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("肾功能eGFR估算");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回按钮
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用

        sexRadioGroup = findViewById(R.id.sexRadioGroup);
        // Both radio buttons are looked up inside their groups, so they must be children of the
        // group layouts.
        manRadio = sexRadioGroup.findViewById(R.id.man);
        womanRadio = sexRadioGroup.findViewById(R.id.woman);
        ageInput  = findViewById(R.id.age);
        scrInput = findViewById(R.id.scr);
        scrUnitGroup = findViewById(R.id.scrUnitRadioButtonGroup);
        umolRadio = scrUnitGroup.findViewById(R.id.umol);
        resultView = findViewById(R.id.result);
        stagesView = findViewById(R.id.stages);

        //开始计算
        Button startBtn = findViewById(R.id.startBtn);
        // The listener receives the whole activity rather than individual views.
        startBtn.setOnClickListener(new CalculateClickListener(this));

        //默认值
        manRadio.setChecked(true);
        umolRadio.setChecked(true);
        ageInput.setText("");
        scrInput.setText("");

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
