/*
 * Tests the eGFR screen through its widgets: calculate builds a fresh activity for each case, so
 * no input or toast carries over, sets sex, unit, age and creatinine, and clicks start. Results
 * are checked as formatted text with their KDIGO stage, the two units are checked to agree, blank
 * fields must toast and leave no result, and the stage boundaries are checked directly through the
 * static stageOf.
 */
package com.ralrenor.doctortodo.tool;

import static org.junit.Assert.assertEquals;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.eGFR.eGFRActivity;

import egfr.CalculateClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** eGFR screen: CKD-EPI 2009 without race, µmol/L or mg/dL, KDIGO stage; blank inputs toast. */
@RunWith(RobolectricTestRunner.class)
public class EgfrActivityTest {

    private eGFRActivity calculate(boolean female, String age, String scr, boolean mgdl) {
        eGFRActivity a = Robolectric.buildActivity(eGFRActivity.class).setup().get();
        (female ? a.womanRadio : a.manRadio).setChecked(true);
        // µmol/L is the unit when nothing is checked, so only mg/dL needs a click.
        if (mgdl) a.scrUnitGroup.check(R.id.mgdl);
        a.ageInput.setText(age);
        a.scrInput.setText(scr);
        a.findViewById(R.id.startBtn).performClick();
        return a;
    }

    @Test
    public void maleInMicromolesAndFemaleInMilligrams() {
        eGFRActivity male = calculate(false, "50", "88.4", false);
        // 88.4 µmol/L is 1.0 mg/dL; male kappa 0.9 gives (1/0.9)^-1.209 ≈ 0.880, and 0.993^50 ≈
        // 0.704, so 141 × 0.880 × 0.704 ≈ 87.4.
        assertEquals("87.4 ml/min/1.73m²", male.resultView.getText().toString());
        assertEquals("G2 轻度下降", male.stagesView.getText().toString());
        // Female below kappa (alpha exponent) with the 1.018 factor, in mg/dL.
        eGFRActivity female = calculate(true, "30", "0.6", true);
        // 0.6/0.7 ≈ 0.857, raised to -0.329 ≈ 1.052; 0.993^30 ≈ 0.810; 141 × 1.052 × 0.810 × 1.018
        // ≈ 122.3.
        assertEquals("122.3 ml/min/1.73m²", female.resultView.getText().toString());
        assertEquals("G1 正常或增高", female.stagesView.getText().toString());
        // The same creatinine in either unit gives the same result.
        assertEquals("87.4 ml/min/1.73m²", calculate(false, "50", "1.0", true).resultView.getText().toString());
    }

    @Test
    public void blankInputToastsAndShowsNoResult() {
        eGFRActivity a = calculate(false, "", "88.4", false);
        assertEquals("年龄未填写", ShadowToast.getTextOfLatestToast());
        // An empty result shows the calculation stopped at the toast.
        assertEquals("", a.resultView.getText().toString());
        a = calculate(false, "50", "", false);
        assertEquals("肌酐未填写", ShadowToast.getTextOfLatestToast());
        assertEquals("", a.stagesView.getText().toString());
    }

    @Test
    public void kdigoStageEdges() {
        // Each lower bound and the value just under it: bounds belong to the better stage, so 90
        // is G1 but 89.9 is G2.
        double[] values = {90, 89.9, 60, 59.9, 45, 44.9, 30, 29.9, 15, 14.9};
        String[] stages = {"G1", "G2", "G2", "G3a", "G3a", "G3b", "G3b", "G4", "G4", "G5"};
        for (int i = 0; i < values.length; i++) {
            // The stage text starts with its code, so the part before the first space is compared;
            // the value is the failure message.
            assertEquals(String.valueOf(values[i]), stages[i], CalculateClickListener.stageOf(values[i]).split(" ")[0]);
        }
    }
}
