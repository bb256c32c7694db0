/*
 * Builds and shows a message dialog with up to two buttons from a layout, hiding the title and
 * either button when its text is empty. showCommonDialog fills the views and wraps each button
 * click in a listener that dismisses the dialog before calling the caller's listener. It then
 * hands the inflated view to ActivityDialog, which sizes and shows it. The helper instance lives
 * in a nested holder class.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import com.flyco.roundview.RoundTextView;
import com.ralrenor.doctortodo.R;

public class CommonDialogHelper {


    private CommonDialogHelper() {

    }

    /**
     * The holder's static field is created when the holder class is first used, and the private
     * constructor keeps other instances from being made.
     */
    public static class InstanceHolder {

        public static CommonDialogHelper instance = new CommonDialogHelper();
    }

    public ActivityDialog dialog = null;

    public void showCommonDialog(Activity activity, String title, String content, String negativeText, DialogInterface.OnClickListener negativeClickListener, String positiveText, DialogInterface.OnClickListener positiveClickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_view,null);
        final TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        final TextView tv_dialog_content = view.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        final RoundTextView rtv_left = view.findViewById(R.id.rtv_left);
        final RoundTextView rtv_right = view.findViewById(R.id.rtv_right);

        DialogInterface.OnDismissListener customOnDismissListener = null;
        if(!StringUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
            tv_dialog_title.setVisibility(View.VISIBLE);
        }else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        // Empty or null content ends the call before any dialog is created, so nothing is shown
        // and neither listener can fire.
        if(StringUtils.isEmpty(content)){
            return;
        }else {
            tv_dialog_content.setText(content);
            tv_dialog_content.setVisibility(View.VISIBLE);
            // Without a title, the content gets 15dp side margins and 30dp top and bottom margins
            // in place of its layout margins.
            if(StringUtils.isEmpty(title)) {
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) tv_dialog_content.getLayoutParams());
                layoutParams.setMargins(SizeUtils.dp2px(15),SizeUtils.dp2px(30),SizeUtils.dp2px(15),SizeUtils.dp2px(30));
                tv_dialog_content.setLayoutParams(layoutParams);
            }
            // A dialog with only content and a positive button uses 12sp content text.
            if(StringUtils.isEmpty(title) && StringUtils.isEmpty(negativeText) && !StringUtils.isEmpty(positiveText)) {
                tv_dialog_content.setTextSize(12);
            }
        }


        if(!StringUtils.isEmpty(negativeText)) {
            rtv_left.setText(negativeText);
            rtv_left.setVisibility(View.VISIBLE);
        }else {
            rtv_left.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(positiveText)) {
            rtv_right.setText(positiveText);
            rtv_right.setVisibility(View.VISIBLE);
        }else {
            rtv_right.setVisibility(View.GONE);
        }
        ActivityDialog dialog = new ActivityDialog(activity);
        // Back presses and outside touches cannot close the dialog, so the buttons are the only
        // way out, and both dismiss on click.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DismissListenerWrapper(customOnDismissListener));
        rtv_left.setOnClickListener(new NegativeButtonListener(true, dialog, negativeClickListener));
        rtv_right.setOnClickListener(new PositiveButtonListener(true, dialog, positiveClickListener));
        dialog.setContentAndShow(view);
    }
}
