/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it holds
 * text, and empties itself when a touch is lifted over that icon. init picks the icon and
 * registers the view as its own focus and text listener. Those callbacks switch the slot on or off
 * through setClearIconVisible, and onTouchEvent hit-tests only while the slot is filled.
 */
package com.ralrenor.doctortodo.todo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralrenor.doctortodo.R;

/**
 * 描述: 带清除文字的edittext
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	//删除按钮的引用
	public Drawable clearIcon;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		init();
	}

	private void init() {
		//获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.cleanup);
		}
		// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds;
		// without them the icon would have zero size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 用抬起的位置来模拟点击清除图标：当抬起的位置在 EditText的宽度 - 右边内边距 - 图标的宽度 和
	 * EditText的宽度 - 右边内边距之间我们就算点击了图标，竖直方向就没有考虑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right slot is non-null only while the icon is shown, so a tap where a hidden icon
		// would be does nothing.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// For example, with width 500, right padding 20 and icon width 40, a lift at any x
				// strictly between 440 and 480 clears the text.
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// The other three slots are read back and passed through unchanged, so only the right
		// drawable is swapped.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,getCompoundDrawables()[3]);
	}
}
