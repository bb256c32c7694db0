/*
 * Shows a text string passed in the launching intent's "content" extra in the htmlcontent
 * TextView, which ScrollingMovementMethod makes scrollable. A missing extra gives null, and the
 * view shows it as empty text.
 */
package com.ralrenor.doctortodo.note;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrenor.doctortodo.R;

public class TextViewActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_view);
        Intent intent= getIntent();
        String content = intent.getStringExtra("content");
        // 获取 TextView
        TextView textView = findViewById(R.id.htmlcontent);
        // 设置 TextView 可以滚动
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // 设置文本内容
        textView.setText(content);
    }
}
