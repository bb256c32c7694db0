package com.ralrenor.doctortodo.todo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.push.vivo.PushMsgWorker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.todo.store.PatientDao;
import app.todo.store.TodoAlarmDao;
import app.todo.store.TodoItemDao;
import app.todo.store.TodoListDao;

import app.toast.SoundPlayer;

import app.model.Patient;
import app.todo.model.TodoAlarm;
import app.todo.model.TodoItem;

import todo.listeners.AlarmButtonListener;
import todo.listeners.DeleteButtonListener;
import todo.listeners.AlarmClearListener;
import todo.listeners.EditTextWatcher;
import todo.listeners.MemoButtonListener;
import todo.listeners.OnDoneCheckedListener;
import todo.listeners.OnEditFocusChangeListener;
import todo.listeners.OnTextClickListener;
import todo.listeners.WorkInfoObserver;

import app.listeners.AppUtils;

public class TodoDetailActivity extends AppCompatActivity {

    /**
     * Used only as the starting value of the two-element array that getLocationInWindow
     * overwrites.
     */
    public static final int DEFAULT_FLAG = 0x0;//默认值
    /**
     * Set once in onCreate; if the lookup returns null the activity finishes, and the other
     * methods read it without a null check.
     */
    public TodoItem todoItem;
    public TodoItemDao todoItemDao;
    public PatientDao patientDao;
    public TodoListDao todoListDao;

    public TodoAlarmDao alarmDao;
    /**
     * Recorded on each ACTION_DOWN while an EditText has focus, so that a tap outside it can clear
     * that focus.
     */
    public EditText lastFocusedEdit = null;

    public SoundPlayer soundPlayer;


    /**
     * 设置返回结果：当前的todo_id 和 action
     * @param action
     */
    public final void setResultWithAction(int action) {
        // The launching intent is reused as the result, so its original extras go back to the
        // caller along with these two. The result code is always RESULT_CANCELED, which means the
        // caller has to read "action" rather than the code.
        Intent intent = getIntent();
        intent.putExtra("todo_id", todoItem.id);
        intent.putExtra("action", action);
        setResult(RESULT_CANCELED, intent);
    }
    @Override
    public void onActivityResult( int requestCode, int resultCode,  Intent data) {
        switch (requestCode){
            case 16:
                // The memo is re-read from the database instead of from the returned intent. Only
                // the memo field is copied into the shown item, so its other in-memory fields stay
                // as they are.
                if(resultCode== RESULT_OK){
                    TodoItem todoItem = todoItemDao.findById(this.todoItem.id);
                    this.todoItem.memo = todoItem.memo;
                    TextView textView = findViewById(R.id.tv_memo);
                    textView.setText(this.todoItem.memo.isEmpty()?"添加备注":this.todoItem.memo);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        // The back key records action 1 and finishes before the default key handling runs.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            this.setResultWithAction(1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is acted on, but true is returned for every item, so each menu
        // selection counts as handled.
        if (item.getItemId() == android.R.id.home) {
            this.setResultWithAction(1);
            finish();
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev) {
        boolean returnValue = false;
        // Only ACTION_DOWN goes through the focus check and Activity.dispatchTouchEvent. Other
        // actions are sent straight to the window and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //检测输入框是否获得焦点，实际就是触点触摸时有无EditText在可编辑状态
            View viewTmp = getCurrentFocus();
            if (viewTmp != null && viewTmp instanceof EditText) {
                lastFocusedEdit = (EditText) viewTmp;
                //获取控件在窗口中的位置
                int[] location = new int[]{DEFAULT_FLAG,DEFAULT_FLAG};
                viewTmp.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + viewTmp.getHeight();
                int right = left + viewTmp.getWidth();
                // This is true when the down point lies outside the focused field's window
                // rectangle, and points exactly on an edge count as outside. For example, with a
                // field at left 40, top 300, 600 wide and 100 high, a tap at (50, 450) fails y <
                // 400, so the keyboard is hidden.
                returnValue = !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
            }
            //触点在输入框之外时隐藏软键盘并清除输入框的焦点
            if (returnValue) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    AppUtils.hideSoftInput(this, viewTmp);
                    // Clearing the focus lets the field's focus listener react as if editing had
                    // ended.
                    if (null != lastFocusedEdit) {
                        lastFocusedEdit.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Returning true here marks the event as consumed by either the window's views or the
        // activity itself.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    public static final String TAG = "TodoDetailActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_detail);
        //初始化数据库
        todoItemDao = new TodoItemDao(this);
        patientDao = new PatientDao(this);
        todoListDao = new TodoListDao(this);
        alarmDao = new TodoAlarmDao(this);
        //获取选择的TodoItem
        long todo_id = getIntent().getLongExtra("todo_id", 0L);
        todoItem = todoItemDao.findById(todo_id);
        if (null == todoItem) {
            Toast.makeText(this, String.format("未找到TodoItem:%d", todo_id), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //生成ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //让左上角有返回箭头
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //点击返回栏件设置为可以被点击
        this.getSupportActionBar().setHomeButtonEnabled(true);
        //设置activity的标题
        switch (todoItem.listType) {
            case 3:
                Patient patient = patientDao.findById(todoItem.listId);
                setTitle(String.format("%s %s", patient.name, patient.bed));
                break;
            case 4:
                setTitle(todoListDao.findById(todoItem.listId).name);
                break;
        }

        // 初始化点击按钮的音效
        soundPlayer = new SoundPlayer(4, AudioManager.STREAM_MUSIC);
        // 设置优先级
        soundPlayer.priority = 4;
        // 初始化
        soundPlayer.init(this);
        // 装载声音文件，第二个参数是声音的名字
        soundPlayer.loadSound(this, "ding", R.raw.ding);

        //分别获取到itemView中的控件，以便设置属显示
        CheckBox checkBox = findViewById(R.id.checkbox);
        EditText editText = findViewById(R.id.editbox);
        TextView textView = findViewById(R.id.textview);
        LinearLayout alarmButton = findViewById(R.id.alarm);
        LinearLayout memoButton = findViewById(R.id.ll_memo);
        TextView tvMemo = findViewById(R.id.tv_memo);
        ImageButton alarmCleanup = findViewById(R.id.alarm_cleanup);
        ImageButton deleteButton = findViewById(R.id.delete);
        TextView createDatetimeTextView = findViewById(R.id.create_datetime);
        //显示创建时间
        createDatetimeTextView.setText("创建于：" + todoItem.createDatetime);
        //设置[done]属性
        checkBox.setChecked(todoItem.checked != 0);
        checkBox.setOnCheckedChangeListener(new OnDoneCheckedListener(this, textView));
        //设置[content]属性
        editText.setText(todoItem.text);
        editText.setShowSoftInputOnFocus(true);
        editText.setOnFocusChangeListener(new OnEditFocusChangeListener(this, editText, textView));
        //设置文字变化监听事件
        editText.addTextChangedListener(new EditTextWatcher(this, editText));
        //设置显示属性，同时也要监控done的值
        textView.setText(todoItem.text);
        // Adds or removes only the strike-through bit, keeping whatever other paint flags the view
        // already has.
        textView.setPaintFlags(todoItem.checked != 0 ? textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));//设置划线
        textView.setOnClickListener(new OnTextClickListener(this, textView, editText));//设置点击事件
        // 点击了提醒时间
        alarmButton.setOnClickListener(new AlarmButtonListener(this));
        //点击了备注
        tvMemo.setText(todoItem.memo);
        memoButton.setOnClickListener(new MemoButtonListener(this));
        //清除提醒
        alarmCleanup.setOnClickListener(new AlarmClearListener(this));

        deleteButton.setOnClickListener(new DeleteButtonListener(this));
        //加载定时信息
        loadAlarm();
    }

    // 加载闹钟消息
    private void loadAlarm() {
        // 获取清除按钮和提醒文字
        ImageButton ivAlarmCleanup = findViewById(R.id.alarm_cleanup);
        TextView tvAlarm = findViewById(R.id.alarm_textview);
        //查询[db.todo_alarm]获取闹钟
        TodoAlarm todoAlarm = alarmDao.findByTodoId(this.todoItem.id);
        Log.d(TAG, "loadAlarm: mItem.id:" + this.todoItem.id + ", todoAlarm:" + todoAlarm);
        // This pattern must match the one scheduleAlarmWork writes with, or parsing the stored
        // alarm fails.
        final SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //取消超时闹钟 todo_alarm
        if (todoAlarm != null) {
            try {
                Date alarm_datetime = sdformat.parse(todoAlarm.alarmDatetime);
                Date curDate = new Date(System.currentTimeMillis());
                Log.d(TAG, "loadAlarm: alarm_datetime:" + alarm_datetime + ", curDate:" + curDate);
                // An alarm time already in the past cancels its work and deletes the row. The
                // re-query lets the display branch below show what the table now holds.
                if (curDate.after(alarm_datetime)) {
                    Log.d(TAG, "loadAlarm: 定时器过时: mItem.id:" + this.todoItem.id);
                    cancelWorkById(todoAlarm.workRequestId);
                    //过时了，删除数据库中的闹钟
                    this.alarmDao.delete(this.todoItem.id);
                    //删除后重新查询一次
                    todoAlarm = alarmDao.findByTodoId(this.todoItem.id);
                }
            } catch (ParseException e) {
                // On a parse failure the row is kept, and the display branch's own parse fails as
                // well, leaving both strings empty so the text reads "在  提醒我" with a blank second
                // line.
                e.printStackTrace();
            }
        }
        //设置显示内容[左边按钮不显示，右边提醒我显示]，[左边显示，右边显示具体时间]
        if (null == todoAlarm) {
            //隐藏左边大按钮
            ivAlarmCleanup.setVisibility(View.GONE);
            //右边显示提醒我
            tvAlarm.setText("提醒我");
            tvAlarm.setTextColor(getResources().getColor(R.color.darkgray));
        } else {
            Log.d(TAG, "loadAlarm: alarm_datetime:" + todoAlarm.alarmDatetime);
            SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
            // Times keep two-digit hours and minutes (08:30), while month and day have no leading
            // zeros.
            SimpleDateFormat dateformat = new SimpleDateFormat("M月d日");
            String timeStr = "", dateStr = "";
            //小时分钟显示：11:20，08:30
            //月日显示转换：2月17日，12月30日
            try {
                Date date = sdformat.parse(todoAlarm.alarmDatetime);
                timeStr = timeformat.format(date.getTime());
                dateStr = dateformat.format(date.getTime());
                Log.d(TAG, "loadAlarm: timeStr:" + timeStr + ", dateStr:" + dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvAlarm.setText(String.format("在 %s 提醒我\n%s", timeStr, dateStr));
            tvAlarm.setTextColor(getResources().getColor(R.color.skyblue));
            ivAlarmCleanup.setVisibility(View.VISIBLE);
        }
    }

    // 取消指定id的定时任务
    public final void cancelWorkById(String workRequestId) {
        // A null or empty id means no work was recorded, so there is nothing to cancel. A
        // non-empty id must be a valid UUID string, or UUID.fromString throws
        // IllegalArgumentException.
        if (null == workRequestId || workRequestId.isEmpty()) {
            return;
        }
        WorkManager.getInstance(this).cancelWorkById(UUID.fromString(workRequestId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放音效资源 (none when onCreate finished early for a missing todo)
        SoundPool soundPool = soundPlayer == null ? null : soundPlayer.soundPool;
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /*
     * 调度(设置或清除)闹钟任务
     */
    public static void scheduleAlarmWork(TodoDetailActivity activity, Date alarm_datetime, String time, String date) {
        ImageButton ivAlarmCleanup = activity.findViewById(R.id.alarm_cleanup);
        TextView tvAlarm = activity.findViewById(R.id.alarm_textview);
        if (time.isEmpty()) {
            //没有设置提醒时间,清除设置
            ivAlarmCleanup.setVisibility(View.GONE);
            //右边显示提醒我
            tvAlarm.setText("提醒我");
            tvAlarm.setTextColor(activity.getResources().getColor(R.color.darkgray));
            //查询数据库，删除提醒任务，清除数据库todo_alarm
            TodoAlarm todoAlarm = activity.alarmDao.findByTodoId(activity.todoItem.id);
            if (todoAlarm != null) {
                activity.cancelWorkById(todoAlarm.workRequestId);
                activity.alarmDao.delete(activity.todoItem.id);
            }
        } else {
            //显示当前提醒时间
            ivAlarmCleanup.setVisibility(View.VISIBLE);
            //右边显示提醒时间
            tvAlarm.setText(String.format("在 %s 提醒我\n%s", time, date));
            tvAlarm.setTextColor(activity.getResources().getColor(R.color.skyblue));

            // 1 设置延迟的时间（相差的毫秒数）
            long diff = alarm_datetime.getTime() - new Date(System.currentTimeMillis()).getTime();

            // 2 获取要延迟发送的通知消息
            String content;
            //患者事件带上患者信息，自定义事件推送文本内容，其他为空
            if(activity.todoItem.listType==3){
                Patient patient = activity.patientDao.findById(activity.todoItem.listId);
                content = String.format("%s %s %s", patient.name, patient.bed, activity.todoItem.text);
            }else if(activity.todoItem.listType==4){
                content = activity.todoItem.text;
            }else{
                content = "";
            }

            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Date, item id and message are handed to PushMsgWorker as its input data.
            Data workData = new Data.Builder()
                    .putString("date", sdFormat.format(alarm_datetime))
                    .putLong("todo_id", activity.todoItem.id)
                    .putString("content", content)
                    .build();
            // 4 创建约束条件（比如做网络请求时，网络具备的条件）
            Constraints constraints = new Constraints.Builder()
                    .build();
            // 5 创建只执行一次的工作请求
            final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushMsgWorker.class)
                    .setConstraints(constraints)
                    .setInputData(workData)
                    .setInitialDelay(diff, TimeUnit.MILLISECONDS)
                    .build();
            //添加定时器任务
            WorkManager.getInstance(activity).enqueue(request);
            //在提交了之后保存到数据库中
            TodoAlarm todoAlarm = new TodoAlarm();
            todoAlarm.todoId = activity.todoItem.id;
            // Written in the device's zone, the one loadAlarm reads it in.
            todoAlarm.alarmDatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(alarm_datetime);//提醒开始时间
            // The id is stored as a string so that cancelWorkById can later turn it back into a
            // UUID and cancel this request.
            todoAlarm.workRequestId = request.getId().toString();
            activity.alarmDao.insert(todoAlarm);
            //todo_alarm 数据库添加成功后，还需要监听此任务的状态
            Log.d(TAG, "pushWorkerMsg: save db: todo_id:" + todoAlarm.todoId + ", work_request_id:" + todoAlarm.workRequestId);
            LiveData<WorkInfo> status = WorkManager.getInstance().getWorkInfoByIdLiveData(request.getId());
            // Observing with the activity as lifecycle owner ties the observer to this activity,
            // so LiveData removes it once the activity is destroyed.
            status.observe(activity, WorkInfoObserver.INSTANCE);
        }

    }

}
