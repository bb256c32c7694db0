/*
 * Plays Home's first-run guide step by step. It finds the guide's mask as the last child of the
 * window's decor view, records each step's tip and the candidate view under the highlighted hole,
 * and taps the mask until no mask remains. firstRun, unlike HomeTest.home, leaves the played flag
 * unset, so the guide shows; finishing it sets the flag, and a fresh Home then shows no mask.
 * Deleting patient 1 leaves no row, so the row step drops out.
 */
package com.ralrenor.doctortodo;

import static com.ralrenor.doctortodo.HomeTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.guide.Guide;
import app.todo.store.PatientDao;

/** The first-run guide over Home: its steps in order, once, with or without a patient row. */
@RunWith(RobolectricTestRunner.class)
public class HomeGuideTest {

    /**
     * Reads the played flag, which is false when it has never been written.
     */
    static boolean played() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE)
                .getBoolean("bPlayedGuild_patient", false);
    }

    /** The guide's mask on Home's window, or null. */
    static Guide.MaskView mask(HomeActivity home) {
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // Only the top child of the decor is checked, since a mask sits above Home's content.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof Guide.MaskView ? (Guide.MaskView) last : null;
    }

    /** Taps through the guide; returns each step's tip and the view under its highlight's centre. */
    static List<Object> playGuide(HomeActivity home, View... candidates) {
        List<Object> steps = new ArrayList<>();
        // The loop ends once the last tap removes the mask.
        for (Guide.MaskView m; (m = mask(home)) != null; ) {
            steps.add(((TextView) m.getChildAt(0)).getText().toString());
            View under = null;
            for (View v : candidates) {
                int[] p = new int[2];
                v.getLocationInWindow(p);
                // A zero-width hole means nothing is highlighted. A candidate counts when its
                // centre lies in the hole; if several do, the last one wins.
                if (m.hole.width() > 0 && m.hole.contains(p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f)) {
                    under = v;
                }
            }
            steps.add(under);
            // click also idles the looper, so the next step's mask is in place.
            click(m);
        }
        return steps;
    }

    static View navigationIcon(HomeActivity home) {
        // The first ImageButton in the toolbar is taken as the navigation icon.
        for (int i = 0; i < home.toolbar.getChildCount(); i++) {
            if (home.toolbar.getChildAt(i) instanceof ImageButton) {
                return home.toolbar.getChildAt(i);
            }
        }
        return null;
    }

    static HomeActivity firstRun() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Runs pending main-looper work so the mask is in place before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void guideShowsItsFourStepsOnceThenSetsTheFlag() {
        HomeActivity home = firstRun();
        View row = home.patientListFragment.recyclerView.getChildAt(0);
        List<Object> steps = playGuide(home, home.addButton, row, home.primaryGuideView, navigationIcon(home));
        // Four steps, each recorded as a tip followed by the view under its highlight.
        assertEquals(8, steps.size());
        assertEquals("点击这里添加病人", steps.get(0));
        assertEquals(home.addButton, steps.get(1));
        assertEquals("点击病人查看详情，长按可编辑或归档", steps.get(2));
        assertEquals(row, steps.get(3));
        assertEquals("点击底部标签切换病人列表、待办、笔记和医学工具", steps.get(4));
        assertEquals(home.primaryGuideView, steps.get(5));
        assertEquals("点击这里打开菜单：账号、设置、归档和备份", steps.get(6));
        assertEquals(navigationIcon(home), steps.get(7));
        assertEquals(true, played());
        // A new Home built after the flag is set shows no mask.
        assertNull(mask(firstRun()));
    }

    @Test
    public void withNoPatientTheGuideSkipsTheRowStepAndStillEnds() {
        // Removes sample patient 1, so the patient list has no row to highlight.
        new PatientDao(RuntimeEnvironment.getApplication()).delete(1);
        HomeActivity home = firstRun();
        assertFalse(played());
        List<Object> steps = playGuide(home, home.primaryGuideView);
        // The tab-bar step moves up to second place, so its view is at index 3.
        assertEquals(home.primaryGuideView, steps.get(3));
        // Three steps, six entries: the row step is gone and the guide still ends.
        assertEquals(6, steps.size());
        assertEquals("点击底部标签切换病人列表、待办、笔记和医学工具", steps.get(2));
        assertEquals(true, played());
    }
}
