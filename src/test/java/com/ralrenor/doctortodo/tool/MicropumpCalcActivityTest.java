/*
 * Checks the micropump calculator: two tabs, then the 多巴胺 toolbar preset with 60 kg and 20
 * drops/ml filling drug total, solution, concentration, rate and dose, then page 2's buttons each
 * recomputing from their own field.
 */
package com.ralrenor.doctortodo.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tool.MicropumpCalc.MicropumpCalcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Micropump: the 多巴胺 preset with 60 kg and 20 drops/ml, then page 2's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class MicropumpCalcActivityTest {

    private static String text(MicropumpCalcActivity a, TextView v) {
        // The activity argument is unused; only the view's text is read.
        return v.getText().toString();
    }

    @Test
    public void dopaminePresetGivesConcentrationRateAndDose() {
        MicropumpCalcActivity a = Robolectric.buildActivity(MicropumpCalcActivity.class).setup().get();
        // Idle lets the tabs and toolbar menu be built before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("计算每分按体重", tabs.getTabAt(1).getText().toString());

        a.dripCountInput.setText("20");
        a.bodyWeightInput.setText("60");
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuitem_dba, 0);
        assertEquals("100.000mg/10.000ml", text(a, a.drugTotalView));
        assertEquals("溶质:100.00mg\n溶剂:50.00ml（10.00ml + 40.00ml）", text(a, a.infoView));
        // 100 mg in 50 ml of solution is 2 mg/ml.
        assertEquals("2.00mg/ml", text(a, a.concentrationView));
        // 3 ug/kg/min × 60 kg is 180 ug/min, or 10.8 mg/h, which at 2 mg/ml is 5.4 ml/h; 0.09
        // ml/min × 20 drops/ml is 1.8 drops/min.
        assertEquals("5.40 ml/h (1.80滴/分)", text(a, a.rateView));
        assertEquals("3.00 ug/kg/min", text(a, a.dosageView));

        // Page 2's buttons recompute from their own inputs.
        a.doseWeightInput.setText("5");
        a.findViewById(R.id.calc_rate).performClick();
        // 5 × 60 kg × 60 min is 18 mg/h, which is 9 ml/h at 2 mg/ml, or 3 drops/min.
        assertEquals("9.00 ml/h (3.00滴/分)", text(a, a.rateView));
        a.staticSpeedInput.setText("9");
        a.findViewById(R.id.calc_dosage).performClick();
        // 9 ml/h × 2 mg/ml is 18 mg/h, or 300 ug/min, which over 60 kg is 5 ug/kg/min.
        assertEquals("5.00 ug/kg/min", text(a, a.dosageView));
    }
}
