/*
 * Shows and edits one patient record in either "create" or "edit" mode, taken from the launching
 * intent. onCreate opens the data-access objects, loads or builds the patient, and wires each form
 * row to a text watcher or click listener that is handed this activity. It then calls fillViews to
 * copy the patient into the widgets. The listeners work on the public fields here, chiefly patient
 * and the views, so the patient object is the state shared by the form and the save, delete and
 * date handlers. The instance-state methods keep a new patient's fields, or an edited patient's
 * id, across re-creation.
 */
package com.ralrenor.doctortodo.patient;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.todo.model.ColorType;
import app.model.Patient;
import app.patient.listeners.AgeTextWatcher;
import app.patient.listeners.BedTextWatcher;
import app.patient.listeners.CancelListener;
import app.patient.listeners.BiDialogListener;
import app.patient.listeners.DeletePatientListener;
import app.patient.listeners.SexDialogListener;
import app.patient.listeners.StatusDialogListener;
import app.patient.listeners.YbtypeDialogListener;
import app.patient.listeners.NameTextWatcher;
import app.patient.listeners.NoTextWatcher;
import app.patient.listeners.SavePatientListener;
import app.todo.store.ColorTypeDao;
import app.todo.store.DiagnosisDao;
import app.todo.store.PatientDao;
import app.todo.store.PatientImgDao;
import app.todo.store.PatientTagDao;
import app.todo.store.TodoItemDao;

public class PatientActivity extends AppCompatActivity {
    /**
     * Loaded from patientDao in edit mode or built with defaults in create mode, then written to
     * directly by the listeners and date pickers.
     */
    public Patient patient;
    public String mode;   // 模式: edit, create
    public PatientDao patientDao;
    public PatientImgDao imgDao;
    public PatientTagDao tagDao;
    public DiagnosisDao diagnosisDao;
    public TodoItemDao todoDao;
    /**
     * Loaded once in onCreate; fillViews matches patient.ybType against each option's id to pick
     * the text shown.
     */
    public ArrayList<ColorType> ybtypeOptions;

    public Toolbar toolbar;
    public EditText bedEdit;
    public EditText nameEdit;
    public EditText noEdit;
    public TextView sexView;
    /**
     * Indexed directly by patient.sex, so sex must stay within 0 to 2.
     */
    public String[] sexNames = {"保密", "男", "女"};
    public TextView ybtypeView;

    public TextView biView;  // 商业险
    /**
     * Indexed directly by patient.bi, so bi must be 0 or 1.
     */
    public String[] biNames = {"无商险", "有商险"};

    public EditText ageEdit;
    public TextView inDatetimeView;
    public TextView outDatetimeView;
    public TextView statusView;
    /**
     * Indexed by patient.status minus one, so status runs from 1 to 3; status 1 shows the first
     * entry.
     */
    public String[] statusNames = {"在院", "待出院", "已出院"};

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // A new patient's fields go into the bundle one by one, while an edited one needs only its
        // id because restore reloads it from patientDao; any other mode saves just the mode.
        outState.putString("mMode", mode);
        // outState是一个类似HashMap的东西，通过键值对保存数据。set、get
        System.out.println("inst: onSaveInstanceState: mMode:" + mode);
        if (mode.equals("create")) {
            outState.putLong("id", 0);
            outState.putString("no", patient.no);
            outState.putString("name", patient.name);
            outState.putInt("sex", patient.sex);
            outState.putInt("age", patient.age);
            outState.putInt("ybtype", patient.ybType);
            outState.putInt("bi", patient.bi);
            outState.putString("bed", patient.bed);
            outState.putString("in_datetime", patient.inDatetime);
            outState.putString("out_datetime", patient.outDatetime);
            outState.putInt("status", patient.status);
        } else if (mode.equals("edit")) {
            outState.putLong("id", patient.id);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Runs after onCreate, so patient and patientDao already exist here; the mode from the
        // bundle replaces the one read from the intent.
        super.onRestoreInstanceState(savedInstanceState);
        // 系统自己销毁时系统自己恢复。
        mode = savedInstanceState.getString("mMode");
        System.out.println("inst: onRestoreInstanceState: mMode:" + mode);

        if (mode.equals("create")) {
            // Fields come back under the same keys used when saving; for a new patient the id read
            // here is the 0 that was saved.
            patient.id = savedInstanceState.getLong("id");
            patient.no = savedInstanceState.getString("no");
            patient.name = savedInstanceState.getString("name");
            patient.sex = savedInstanceState.getInt("sex");
            patient.age = savedInstanceState.getInt("age");
            patient.ybType = savedInstanceState.getInt("ybtype");
            patient.bi = savedInstanceState.getInt("bi");
            patient.bed = savedInstanceState.getString("bed");
            patient.inDatetime = savedInstanceState.getString("in_datetime");
            patient.outDatetime = savedInstanceState.getString("out_datetime");
            patient.status = savedInstanceState.getInt("status");
        } else if (mode.equals("edit")) {
            patient.id = savedInstanceState.getLong("id");
            // The patient is replaced by whatever patientDao returns for the saved id, and
            // fillViews then shows that copy.
            patient = patientDao.findById(patient.id);
        }

        // Runs after the superclass has restored the views' own state, so the patient's values
        // overwrite whatever text the views brought back.
        fillViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_patient);

        patientDao = new PatientDao(this);
        imgDao = new PatientImgDao(this);
        diagnosisDao = new DiagnosisDao(this);
        tagDao = new PatientTagDao(this);
        todoDao = new TodoItemDao(this);

        ColorTypeDao ybtypeDao = new ColorTypeDao(this);
        ybtypeOptions = ybtypeDao.findAll();

        Intent intent = getIntent();
        // 获取之前Activity传递过来的数据
        mode = intent.getStringExtra("mode");

        // The mode extra decides where patient comes from; an unknown mode only shows a toast and
        // leaves patient unset.
        if (mode.equals("edit")) {
            long id = intent.getLongExtra("patient_id", 0);
            patient = patientDao.findById(id);
            // The loaded record's id is compared with the requested one; a mismatch only warns,
            // and the activity goes on with whatever findById returned.
            if (patient.id != id) {
                Toast.makeText(this, "未找到此病人:" + id, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (mode.equals("create")) {
            // New patients start with sex 0, ybType 0, bi 0, age 30 and status 1, which is the
            // first entry of statusNames, plus an admission date of today in the same yyyy-MM-dd
            // form the date pickers write.
            patient = new Patient();
            patient.sex = 0;
            patient.ybType = 0;
            patient.bi = 0;
            patient.age = 30;
            patient.status = 1;
            // 获取当前日期和时间
            Date currentDatetime = new Date();
            // 定义日期和时间的格式
            // 线程不安全
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // 将日期时间转换为指定格式的字符串
            String formattedDatetime = sdf.format(currentDatetime);
            patient.inDatetime = formattedDatetime;
        } else {
            Toast.makeText(this, "模式无效:" + mode, Toast.LENGTH_SHORT)
                    .show();
        }

        // 使用 findViewById() 获取对工具栏的引用。
        toolbar = findViewById(R.id.toolbar);
        // 通过 setSupportActionBar() 将其设置为操作栏
        toolbar.setTitle("病人基本信息");
        setSupportActionBar(toolbar);
        // Shows the up arrow; its click reaches onOptionsItemSelected as android.R.id.home and
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Every row layout reuses the same child ids, attr_name for the label and edittext or
        // attr_value for the value, so each lookup is scoped to its own row instead of the whole
        // activity.
        LinearLayout bedLayout = findViewById(R.id.ll_patient_bed);
        TextView bedAttrView = bedLayout.findViewById(R.id.attr_name);
        bedAttrView.setText("*床位:");
        bedEdit = bedLayout.findViewById(R.id.edittext);
        bedEdit.addTextChangedListener(new BedTextWatcher(this));

        // 使用findViewById找到LinearLayout
        LinearLayout nameLayout = findViewById(R.id.ll_patient_name);
        TextView nameAttrView = nameLayout.findViewById(R.id.attr_name);
        nameAttrView.setText("*姓名:");
        nameEdit = nameLayout.findViewById(R.id.edittext);
        // 设定监听器， 如果是按钮view就setOnClick
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        LinearLayout noLayout = findViewById(R.id.ll_patient_no);
        TextView noAttrView = noLayout.findViewById(R.id.attr_name);
        noAttrView.setText("住院号:");
        noEdit = noLayout.findViewById(R.id.edittext);
        noEdit.addTextChangedListener(new NoTextWatcher(this));

        LinearLayout sexLayout = findViewById(R.id.ll_patient_sex);
        TextView sexAttrView = sexLayout.findViewById(R.id.attr_name);
        sexAttrView.setText("性别:");
        sexView = sexLayout.findViewById(R.id.attr_value);
        // Fields chosen from fixed lists are plain text views that open a dialog on click instead
        // of taking typed input.
        sexView.setOnClickListener(new SexDialogListener(this));

        LinearLayout ybtypeLayout = findViewById(R.id.ll_patient_ybtype);
        TextView ybtypeAttrView = ybtypeLayout.findViewById(R.id.attr_name);
        ybtypeAttrView.setText("医保:");
        ybtypeView = ybtypeLayout.findViewById(R.id.attr_value);
        ybtypeView.setOnClickListener(new YbtypeDialogListener(this));

        LinearLayout biLayout = findViewById(R.id.ll_patient_bi);
        TextView biAttrView = biLayout.findViewById(R.id.attr_name);
        biAttrView.setText("商险:");
        biView = biLayout.findViewById(R.id.attr_value);
        biView.setOnClickListener(new BiDialogListener(this));

        LinearLayout ageLayout = findViewById(R.id.ll_patient_age);
        TextView ageAttrView = ageLayout.findViewById(R.id.attr_name);
        ageAttrView.setText("年龄:");
        ageEdit = ageLayout.findViewById(R.id.edittext);
        // 设置inputTyp表达式EditText只能输入数字
        ageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        ageEdit.addTextChangedListener(new AgeTextWatcher(this));

        LinearLayout inDatetimeLayout = findViewById(R.id.ll_patient_in_datetime);
        TextView inDatetimeAttrView = inDatetimeLayout.findViewById(R.id.attr_name);
        inDatetimeAttrView.setText("入院时间:");
        inDatetimeView = inDatetimeLayout.findViewById(R.id.attr_value);
        // When a date is picked, the date listeners update both this view and the matching patient
        // field.
        inDatetimeView.setOnClickListener(new InDatetimeClickListener(this));

        LinearLayout outDatetimeLayout = findViewById(R.id.ll_patient_out_datetime);
        TextView outDatetimeAttrView = outDatetimeLayout.findViewById(R.id.attr_name);
        outDatetimeAttrView.setText("出院时间:");
        outDatetimeView = outDatetimeLayout.findViewById(R.id.attr_value);
        outDatetimeView.setOnClickListener(new OutDatetimeClickListener(this));

        LinearLayout statusLayout = findViewById(R.id.ll_patient_status);
        TextView statusAttrView = statusLayout.findViewById(R.id.attr_name);
        statusAttrView.setText("在院状态:");
        statusView = statusLayout.findViewById(R.id.attr_value);
        statusView.setOnClickListener(new StatusDialogListener(this));

        AppCompatButton saveButton = findViewById(R.id.button_save);
        // SavePatientListener is handed this activity, so it works on the patient as edited in
        // this form.
        saveButton.setOnClickListener(new SavePatientListener(this));

        // Must come after every view field is assigned, since fillViews writes to all of them.
        fillViews();
    }

    /**
     * Copies the patient into the widgets; setting the EditText contents also fires their text
     * watchers with the same values.
     */
    public final void fillViews() {
        bedEdit.setText(patient.bed);
        noEdit.setText(patient.no);
        nameEdit.setText(patient.name);
        sexView.setText(sexNames[patient.sex]);
        ColorType ybtype = null;
        // Linear search for the option whose id equals patient.ybType; if none matches, the view
        // keeps whatever text it already had.
        for (int i = 0; i < ybtypeOptions.size(); i++) {
            ColorType option = ybtypeOptions.get(i);
            if (option.id == patient.ybType) {
                ybtype = option;
                break;
            }
        }

        if (ybtype != null) {
            ybtypeView.setText(ybtype.name);
        }

        biView.setText(biNames[patient.bi]);
        // Age is shown as a decimal string, e.g. 30 becomes "30".
        ageEdit.setText(Integer.toString(patient.age));
        // 若为空视图要设定为空字符串
        if (patient.inDatetime != null) {
            inDatetimeView.setText(patient.inDatetime);
        } else {
            inDatetimeView.setText("");
        }

        if (patient.outDatetime != null) {
            outDatetimeView.setText(patient.outDatetime);
        } else {
            outDatetimeView.setText("");
        }

        // Status 1 to 3 maps to index 0 to 2, e.g. status 2 shows the second name.
        statusView.setText(statusNames[patient.status - 1]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.patient_toolbar_menu, menu);
        // The second item of the inflated menu gets a red title and is hidden in create mode,
        // where the patient came from no stored record.
        MenuItem item = menu.getItem(1);
        SpannableString s = new SpannableString(item.getTitle().toString());
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
        item.setTitle(s);

        if (mode.equals("create")) {
            menu.getItem(1).setVisible(false);
        }

        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Deletion waits for confirmation: DeletePatientListener handles the positive
                // button and CancelListener the negative one.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否要删除此病人？删除后不可恢复");
                builder.setPositiveButton("确定", new DeletePatientListener(this));
                builder.setNegativeButton("取消", new CancelListener(this));
                builder.create().show();
                break;
            case R.id.clear_out_datetime:
                // 清空出院时间
                patient.outDatetime = "";
                outDatetimeView.setText("");
                break;
            case android.R.id.home:
                // The up arrow closes the screen without setting a result here.
                finish();
                break;
            default:
                break;
        }

        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns RESULT_CANCELED with the launching intent, tagged with a RESULT
        // extra, and finishes; other keys get the default handling.
        Intent intent = getIntent();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 取消发送
            intent.putExtra("RESULT", "取消发送");
            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
