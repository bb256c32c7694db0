/*
 * A full-width bottom popup, inflated from layout_takephoto_menu, offering take-photo, pick-photo
 * and cancel buttons. Both photo buttons share the caller's listener, so that listener must tell
 * them apart by view. Cancel dismisses the popup. The popup is focusable with a translucent dark
 * background, and a touch released above the pop_layout panel also dismisses it.
 */
package app.note.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralrenor.doctortodo.R;

public class TakePhotoPopupWindow extends PopupWindow {

    public Button takePhotoButton;
    public Button pickPhotoButton;
    public View contentView;

    public TakePhotoPopupWindow(Activity context, View.OnClickListener clickListener) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the popup's width and height set below decide its size.
        contentView = layoutInflater.inflate(R.layout.layout_takephoto_menu, null);
        takePhotoButton = contentView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = contentView.findViewById(R.id.btn_pick_photo);

        /// 添加cancel按钮的点击事件
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                TakePhotoPopupWindow.this.dismiss();
            }
        });

        /// 从相册选取照片
        pickPhotoButton.setOnClickListener(clickListener);
        /// 拍照
        takePhotoButton.setOnClickListener(clickListener);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.Animation);
        // 0xB0000000 is black with alpha 0xB0 (176 of 255), about 69 percent opaque.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        /// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release whose y lies above the top of pop_layout dismisses the popup; for
                // example, y 300 against a top of 500 dismisses it.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        TakePhotoPopupWindow.this.dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including touches that
                // do not dismiss.
                return true;
            }
        });
    }
}
