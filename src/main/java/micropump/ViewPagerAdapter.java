/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem attaches the view at
 * a position and wires its calculate buttons, and destroyItem detaches it. Because the page view
 * itself is the key object, isViewFromObject is an identity check. titles runs parallel to pages
 * and is read by the same position, so it needs at least as many entries as pages.
 */
package micropump;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;

/**
 * The calculator's pages, each a ready view with its tab title. A page's calculate buttons
 * (calc_rate, calc_dosage) call pagerListener.
 */
public class ViewPagerAdapter extends PagerAdapter {
    public final ArrayList<View> pages;
    public final ArrayList<String> titles;
    public PagerListener pagerListener;

    public ViewPagerAdapter(ArrayList<View> pages, ArrayList<String> titles, Context context) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        View rateButton = page.findViewById(R.id.calc_rate);
        // A page without this button gets no listener. The lambda reads pagerListener at click
        // time, not here, so it may be set after construction but must be set before any click.
        if (rateButton != null) rateButton.setOnClickListener(v -> pagerListener.calculateRate());
        View dosageButton = page.findViewById(R.id.calc_dosage);
        if (dosageButton != null) dosageButton.setOnClickListener(v -> pagerListener.calculateDosage());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
