/*
 * Shows a fixed menu of three tools in a RecyclerView, each a SelectedItem with an icon, a title
 * and its own listener. Tapping a row runs ToolClickListener, which calls the adapter's listener;
 * that is this fragment, whose onItemSelected forwards to the item's own listener. The list is
 * filled in onViewCreated after the adapter is attached, and the adapter shares the fragment's
 * list instance.
 */
package app.patientlist;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;
import java.util.List;

import selection.ItemSelectListener;
import selection.SelectedItem;

public class ToolFragment extends Fragment implements ItemSelectListener {

    public RecyclerView recyclerView;
    public ToolAdapter adapter;
    /**
     * Shared with the adapter by reference; cleared and refilled in onViewCreated.
     */
    public List<SelectedItem> tools = new ArrayList<>();

    public ToolFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tool, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when present, since getArguments() is null when none were set.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter needs both tools and listener before it is attached, because getItemCount
        // reads tools and ToolClickListener calls listener.
        adapter = new ToolAdapter();
        adapter.tools = tools;
        adapter.listener = this;

        recyclerView = getView().findViewById(R.id.re_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new ToolSpacingDecoration());

        // The list field outlives the view, so clearing first keeps the three entries from
        // doubling when the view is created again for the same fragment.
        tools.clear();
        SelectedItem item = new SelectedItem();
        item.iconRes = R.drawable.yellow_note;
        item.title = "病史采集便签";
        item.listener = new OpenGalnelioListListener(this);
        tools.add(item);

        item = new SelectedItem();
        item.iconRes = R.drawable.shenzang;
        item.title = "肾功能eGFR估算(CKD-EPI公式)";
        item.listener = new OpenEgfrListener(this);
        tools.add(item);

        item = new SelectedItem();
        item.iconRes = R.drawable.zhushebeng;
        item.title = "微量泵计算";
        item.listener = new OpenMicropumpCalcListener(this);
        tools.add(item);

        // The same list is assigned again; notifyDataSetChanged is what makes the already attached
        // RecyclerView show the three entries.
        adapter.tools = tools;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(SelectedItem item) {
        // Items without their own listener are ignored.
        if (item.listener != null)
            item.listener.onItemSelected(item);
    }

    /**
     * Single view type; both fields are public and set by the fragment rather than through a
     * constructor.
     */
    public class ToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<SelectedItem> tools;
        public ItemSelectListener listener;

        @Override
        public int getItemCount() {
            return tools.size();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ToolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_item, parent, false), this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            int type = getItemViewType(position);
            SelectedItem item = tools.get(position);
            ToolViewHolder vh = (ToolViewHolder) holder;
            // Same background rule as the note list: a RippleDrawable with a GradientDrawable
            // layer under that id, reset to a white fill and a 1-pixel border.
            RippleDrawable rippleDrawable = (RippleDrawable) holder.itemView.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable) rippleDrawable.findDrawableByLayerId(R.id.ripple_radius_boder);

            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            gradientDrawable.setStroke(1, Color.parseColor("#a3abd6"));
            vh.setLabelText(item.title);
            vh.setIcon(item.iconRes);

            // Rebound on every bind because holders are recycled, so each click carries the item
            // now at this position.
            vh.itemView.setOnClickListener(new ToolClickListener(vh, item));
        }

    }

    /**
     * 5-pixel offsets on the left, top and right of each row and none below.
     */
    public class ToolSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.set(5,5,5,0);
        }
    }

    /**
     * Keeps the adapter so ToolClickListener can reach adapter.listener from the holder.
     */
    public abstract class BaseToolViewHolder<T> extends RecyclerView.ViewHolder {
        public ToolAdapter adapter;

        public BaseToolViewHolder(@NonNull View v, ToolAdapter adapter) {
            super(v);
            this.adapter = adapter;
        }
    }

    /**
     * Caches the icon and label views found at creation; setIcon and setLabelText are the only
     * ways the adapter writes to them.
     */
    public class ToolViewHolder extends BaseToolViewHolder {

        public ImageView iconView;
        public TextView labelView;

        public ToolViewHolder(@NonNull View v, ToolAdapter adapter) {
            super(v, adapter);
            iconView = v.findViewById(R.id.icon);
            labelView = v.findViewById(R.id.textview);
        }

        public void setIcon(int iconRes) {
            iconView.setImageResource(iconRes);
        }

        public void setLabelText(String text) {
            labelView.setText(text);
        }
    }
}
