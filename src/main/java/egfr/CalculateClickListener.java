package egfr;

import android.view.View;
import android.widget.Toast;

import com.ralrenor.doctortodo.tool.eGFR.eGFRActivity;

import java.util.Locale;

/**
 * The eGFR start button: CKD-EPI 2009 creatinine equation without the race factor, from sex, age
 * and serum creatinine (µmol/L ÷ 88.4 = mg/dL), and the KDIGO stage of the result.
 */
public class CalculateClickListener implements View.OnClickListener {
    public static final double UMOL_PER_MG_DL = 88.4;
    public final eGFRActivity activity;

    public CalculateClickListener(eGFRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultView.setText("");
        activity.stagesView.setText("");
        String ageText = activity.ageInput.getText().toString().trim();
        String scrText = activity.scrInput.getText().toString().trim();
        if (ageText.isEmpty()) {
            Toast.makeText(activity, "年龄未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        if (scrText.isEmpty()) {
            Toast.makeText(activity, "肌酐未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        double age;
        double scr;
        try {
            age = Double.parseDouble(ageText);
            scr = Double.parseDouble(scrText);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, "请输入数字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (scr <= 0) {
            Toast.makeText(activity, "肌酐须大于0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.umolRadio.isChecked()) {
            scr = scr / UMOL_PER_MG_DL;
        }
        // Rounded as shown, so the stage follows the number on screen.
        double egfr = Math.round(ckdEpi2009(activity.womanRadio.isChecked(), age, scr) * 10) / 10.0;
        activity.resultView.setText(String.format(Locale.US, "%.1f ml/min/1.73m²", egfr));
        activity.stagesView.setText(stageOf(egfr));
    }

    /** eGFR in ml/min/1.73m² from serum creatinine in mg/dL. */
    public static double ckdEpi2009(boolean female, double age, double scrMgDl) {
        double kappa = female ? 0.7 : 0.9;
        double alpha = female ? -0.329 : -0.411;
        double ratio = scrMgDl / kappa;
        double egfr = 141 * Math.pow(Math.min(ratio, 1), alpha) * Math.pow(Math.max(ratio, 1), -1.209) * Math.pow(0.993, age);
        return female ? egfr * 1.018 : egfr;
    }

    /** KDIGO GFR category: G1 ≥90, G2 60–89, G3a 45–59, G3b 30–44, G4 15–29, G5 <15. */
    public static String stageOf(double egfr) {
        if (egfr >= 90) return "G1 正常或增高";
        if (egfr >= 60) return "G2 轻度下降";
        if (egfr >= 45) return "G3a 轻到中度下降";
        if (egfr >= 30) return "G3b 中到重度下降";
        if (egfr >= 15) return "G4 重度下降";
        return "G5 肾衰竭";
    }
}
