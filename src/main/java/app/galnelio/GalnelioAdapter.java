/*
 * Shows RecordItem cards in a RecyclerView, one card per entry in the items list. Each holder is
 * created once, with a click listener and a checkbox listener that reach back to this adapter. It
 * is then rebound as rows scroll: the date, a "bed name" title, and a checkbox shown only in
 * select mode. Selection changes go to the host. The items list is read directly, so whoever
 * replaces it must call a notify method.
 */
package app.galnelio;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RecordItem;

import com.ralrenor.doctortodo.R;

import java.util.List;

/* RecyclerView适配器：处理数据绑定和交互 */
public class GalnelioAdapter extends RecyclerView.Adapter {
    /**
     * Read on every bind, and by both listeners through the holder's position, so it must match
     * what the RecyclerView was last notified of.
     */
    public List<RecordItem> items;
    /**
     * CardClickListener casts this to GalnelioListActivity.
     */
    public GalnelioListener host;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardHolder cardHolder = (CardHolder) holder;
        RecordItem item = items.get(position);

        // 设置标题
        cardHolder.dateText.setText(item.createDatetime);

        // 设置姓名
        String name = item.bed + " " + item.name;
        // If bed and name are both empty, name is " ", which trims to empty and shows "未命名".
        if (name.trim().isEmpty()) {
            cardHolder.titleText.setText("未命名");
        } else {
            cardHolder.titleText.setText(name);
        }

        // 根据选择模式显示不同UI
        if (item.selectMode) {
            cardHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            cardHolder.checkBox.setVisibility(View.GONE);
        }
        // Set on every bind, because a recycled checkbox still holds the previous row's state.
        // When the state changes, this also fires the checkbox listener.
        cardHolder.checkBox.setChecked(item.checked);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.galnelio_card, parent,false);
        CardHolder cardHolder = new CardHolder(v, this);
        // Listeners are attached once per holder and find their item by the holder's current
        // position, so they stay correct after rebinding.
        v.setOnClickListener(new CardClickListener(this, cardHolder));
        cardHolder.checkBox.setOnCheckedChangeListener(new CardCheckedChangeListener(this, cardHolder));
        return cardHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /* ViewHolder：缓存视图组件 */
    public class CardHolder extends RecyclerView.ViewHolder {
        /**
         * Bound to item.createDatetime in onBindViewHolder.
         */
        public TextView dateText;      // 日期文本
        public TextView titleText;     // 姓名文本
        public CheckBox checkBox;      // 多选框

        public CardHolder(@NonNull View itemView, GalnelioAdapter adapter) {
            super(itemView);
            dateText = itemView.findViewById(R.id.datetime);
            titleText = itemView.findViewById(R.id.title);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleText.getPaint().setFakeBoldText(true);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

}
