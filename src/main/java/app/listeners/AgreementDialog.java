/*
 * Builds and shows a dialog with two underlined text views from the alert_hyperlink layout.
 * Tapping either one opens WebViewActivity with a title and a page under UrlConstants.serverUrl,
 * passed as extras named title and website. Touching outside the dialog closes it.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.WebViewActivity;

public class AgreementDialog {

  public static void showAgreementDialog(final Context context) {
    final Dialog dialog = new Dialog(context);
    // This must run before the findViewById calls, since those look up views inside the dialog's
    // content.
    dialog.setContentView(R.layout.alert_hyperlink);
    dialog.setTitle("服务协议和隐私政策");
    TextView agreement = dialog.findViewById(R.id.tv_agreement);
    // Lets link spans inside the text react to taps.
    agreement.setMovementMethod(LinkMovementMethod.getInstance());
    // setFlags replaces every paint flag with just the underline, which clears anti-aliasing, so
    // the next line turns it back on.
    agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    agreement.getPaint().setAntiAlias(true);//抗锯齿
    agreement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("website", UrlConstants.serverUrl + "/agreement");
        context.startActivity(intent);
      }
    });

    // Set up the same way as the agreement view, but pointing to the policy page.
    TextView policy = dialog.findViewById(R.id.tv_policy);
    policy.setMovementMethod(LinkMovementMethod.getInstance());
    policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    policy.getPaint().setAntiAlias(true);//抗锯齿
    policy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "用户隐私政策");
        intent.putExtra("website", UrlConstants.serverUrl + "/policy");
        context.startActivity(intent);
      }
    });

    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

}
