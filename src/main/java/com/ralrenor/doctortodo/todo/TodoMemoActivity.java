package com.ralrenor.doctortodo.todo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrenor.doctortodo.R;

import app.todo.model.TodoItem;
import app.todo.store.TodoItemDao;

/**
 * 该Activity用于编辑TodoItem的memo字段
 */

public class TodoMemoActivity extends AppCompatActivity {

    public TodoItem todoItem;//待编辑的TodoItem
    public TodoItemDao dbHelper;//TodoItem存储辅助器
    public EditText memoEdit;//“备注”输入框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_memo);

        dbHelper = new TodoItemDao(this);//Todo存储辅助器
        memoEdit = findViewById(R.id.edittext_memo);//“备注”输入框

        //从Intent中获取待编辑的TodoItem的Id
        Intent intent = getIntent();
        // The id defaults to 0 when the extra is missing, and the lookup then decides whether the
        // screen stays open.
        long todoId = intent.getLongExtra("todo_id", 0);

        //从数据库中获取待编辑TodoItem
        todoItem = dbHelper.findById(todoId);
        if (todoItem == null) {//错误检查
            Toast.makeText(this, String.format("未找到TodoItem:%d", todoId), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //标题
        setTitle(todoItem.text);

        //“备注”输入框
        memoEdit.setText(todoItem.memo);
        // An empty memo opens straight into typing, with the cursor shown and the keyboard
        // requested. A non-empty memo puts the cursor at the end but hides it and the keyboard
        // until the first touch.
        if (todoItem.memo.isEmpty()) {
            //当前Memo为空，默认当前处于编辑状态可直接输入
            memoEdit.setCursorVisible(true);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            memoEdit.setSelection(memoEdit.getText().length());//设置光标默认位置
            memoEdit.setCursorVisible(false);//设置光标不可见
            memoEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        memoEdit.setCursorVisible(true);
                    }
                    // Returning false lets the EditText handle the touch as usual after the cursor
                    // is made visible.
                    return false;
                }
            });

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘隐藏，调整布局大小
        }

        //ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);

    }

    //DB - 保存Memo
    public final void saveMemo() {
        Intent intent = getIntent();
        long todoId = todoItem.id;
        String memo = memoEdit.getText().toString();
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("memo", memo);
        writableDatabase.update("t_todo_item", values, "id=?", new String[]{String.valueOf(todoId)});
        writableDatabase.close();
        // Returns the launching Intent, so the caller always gets a non-null result Intent.
        setResult(Activity.RESULT_OK, intent);
    }

    //按下系统返回键，保存Memo,然后返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves and finishes before the superclass handles the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveMemo();// 保存输入好的文字
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //点击ToolBar - 返回按钮，保存Memo，然后返回上一个Activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                saveMemo();// 保存输入好的文字
                finish();
                break;
        }
        // Every menu item, handled or not, is reported as consumed.
        return true;
    }

}
