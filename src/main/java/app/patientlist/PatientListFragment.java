package app.patientlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.todo.store.ColorTypeDao;
import app.todo.store.ConfigDao;
import app.todo.store.PatientArchiveDao;
import app.todo.store.PatientDao;
import app.todo.store.TodoItemDao;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.patient.CustomProgressBar;
import com.ralrenor.doctortodo.patient.PatientActivity;
import com.ralrenor.doctortodo.patient.PatientDataActivity;

import model.Archive;
import app.todo.model.ColorType;
import model.Config;
import app.model.Patient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PatientListFragment extends Fragment implements ItemListener {


    public PatientAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * The list last loaded by refreshList; onItemClick and onItemLongClick index into it, while
     * the adapter binds from its own copy.
     */
    public List<Patient> patients = new ArrayList<>();

    /**
     * Status number last passed to refreshList, reused by swipe refresh, after an edit result and
     * after archiving so the same filter stays applied.
     */
    public int filter = 0;

    /**
     * These DAOs are created in onCreate from the activity, so they exist before onViewCreated
     * loads or binds any row.
     */
    public PatientDao patientRepo;
    public PatientArchiveDao archiveRepo;
    public ColorTypeDao colorTypeRepo;
    public TodoItemDao todoRepo;
    public ConfigDao settingRepo;

    public PatientListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

        //数据库实例
        patientRepo = new PatientDao(getActivity());
        archiveRepo = new PatientArchiveDao(getActivity());
        colorTypeRepo = new ColorTypeDao(getActivity());
        todoRepo = new TodoItemDao(getActivity());
        settingRepo = new ConfigDao(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_patient_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //region RecyclerView定义

        patients = patientRepo.listByStatus(0);



        adapter = new PatientAdapter();
        adapter.listener = this;

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                ((HomeActivity) getActivity()).updatePatientCount();
            }
        });
        // The observer is registered before this fill, so the first load already reaches
        // updatePatientCount.
        adapter.setItems(patients);

        //绑定RecyclerView
        recyclerView = getView().findViewById(R.id.re_view);
        recyclerView.setAdapter(adapter);

        //设置LayoutManager  ，可以设置横向，竖向，表格，瀑布流
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new ItemSpacingDecoration());


        //endregion

        SwipeRefreshLayout refreshLayout = getView().findViewById(R.id.refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.darker_gray);
        refreshLayout.setColorSchemeResources(R.color.white);
        Handler handler = new Handler();


        // The reload runs on the main thread before returning, so the spinner is cleared only once
        // the list is rebuilt.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(filter);
                refreshLayout.setRefreshing(false);//刷新状态结束
            }
        });

        //加载列表
        refreshList(filter);

    }

    /**
     * Binds from its own items list, filled by setItems, and forwards card clicks and long presses
     * to listener, which onViewCreated sets to the fragment.
     */
    public class PatientAdapter extends RecyclerView.Adapter implements View.OnClickListener{
        public List<Patient> items = new ArrayList<>();

        public ItemListener listener;

        /**
         * Copies element by element into the existing list, so later changes to the caller's list
         * do not alter what is bound; an empty input gives zero rows.
         */
        public void setItems(List<Patient> items) {

            this.items.clear();
            for (int i = 0; i < items.size(); i++) {
                this.items.add(items.get(i));
            }
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {


        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The cast makes Java pick the PatientViewHolder overload below rather than calling
            // this method again.
            onBindViewHolder((PatientViewHolder) holder,position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            PatientViewHolder viewHolder = (PatientViewHolder) holder;

            if (payloads.isEmpty()) {
                onBindViewHolder(viewHolder,position);
            } else {
                if(payloads.get(0).toString().equals("refresh_todo_redpoint")){

                    Patient patient = patients.get(position);

                    // Same count query as the full bind, so the badge matches what a full rebind
                    // would show.
                    int todoCount = todoRepo.countUncheckedByList(3,patient.id);

                    if(todoCount > 0){
                        viewHolder.todoCountText.setVisibility(View.VISIBLE);
                        viewHolder.todoCountText.setText(String.format("%d",todoCount));
                    }else{
                        //待办事项数目
                        viewHolder.todoCountText.setVisibility(View.GONE);
                        viewHolder.todoCountText.setText("0");
                    }
                }

            }
        }

        public void onBindViewHolder(@NonNull PatientViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            Patient patient = items.get(position);
            //床号姓名

            holder.bedAndName.setText(patient.bed + " " + patient.name);
            //未办事件数量

            int todoCount = todoRepo.countUncheckedByList(3,patient.id);
            // A positive count shows the number, for example 3 shows "3"; zero or less hides the
            // badge.
            if(todoCount > 0){
                holder.todoCountText.setVisibility(View.VISIBLE);
                holder.todoCountText.setText(String.format("%d",todoCount));
            }else{
                //待办事项数目
                holder.todoCountText.setVisibility(View.GONE);
                holder.todoCountText.setText("0");
            }

            //病例号
            holder.numberText.setText(patient.no);
            //院别
            ColorType colorType = colorTypeRepo.findById(patient.ybType);

            // Without a colorType the type label is hidden and the progress bar keeps its existing
            // color.
            if(colorType != null) {
                //院别
                holder.typeText.setText(colorType.name);
                //特殊字体添加背景
                int colorValue = Color.parseColor(colorType.color);
                // colorType.color must be a string Color.parseColor accepts, such as #RRGGBB, or
                // the bind throws IllegalArgumentException. The eight values are the x and y
                // radius of each of the four corners, all 10 px, and the null inset gives a filled
                // rounded rectangle.
                float[] radii = new float[]{10,10,10,10,10,10,10,10};
                ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
                shape.getPaint().setColor(colorValue);
                // Padding is left, top, right, bottom in pixels, keeping the label text off the
                // rounded edges.
                shape.setPadding(5,2,5,2);
                holder.typeText.setBackground(shape);
                //字体显示
                holder.typeText.setVisibility(View.VISIBLE);

            }else {
                holder.typeText.setVisibility(View.GONE);
            }

            // Any nonzero bi shows the icon.
            if (patient.bi == 0){
                holder.biIcon.setVisibility(View.GONE);
            }else{
                holder.biIcon.setVisibility(View.VISIBLE);
            }

            //入科时间
            if (patient.inDatetime != null && !patient.inDatetime.isEmpty()) {
                holder.inDateText.setVisibility(View.VISIBLE);
                // parse reads only the leading yyyy-MM-dd part and ignores anything after it, and
                // format writes the day back, so a stored value that includes a time shows as the
                // date alone; an unparseable value only prints the stack trace and sets no text.
                SimpleDateFormat inDateSmpl = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date inDate = inDateSmpl.parse(patient.inDatetime);
                    holder.inDateText.setText(inDateSmpl.format(inDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                holder.inDateText.setVisibility(View.GONE);
            }

            //出科时间
            if (patient.outDatetime != null && !patient.outDatetime.isEmpty()) {
                holder.outDateText.setVisibility(View.VISIBLE);
                // Same day-only handling as the admission date above.
                SimpleDateFormat outDateSmpl = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date outDate = outDateSmpl.parse(patient.outDatetime);
                    holder.outDateText.setText(outDateSmpl.format(outDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                holder.outDateText.setVisibility(View.GONE);
            }

            // The archive date is never shown in this list.
            holder.archiveDateText.setVisibility(View.GONE);


            // Values other than 0, 1 and 2 set no image.
            if (patient.sex == 0) {
                holder.sexIcon.setImageResource(R.drawable.sex_unknown);
            } else if (patient.sex == 1)  {
                holder.sexIcon.setImageResource(R.drawable.man);
            } else if (patient.sex == 2)  {
                holder.sexIcon.setImageResource(R.drawable.woman);
            }


            // The item layout's background must be a RippleDrawable holding a GradientDrawable
            // layer with id ripple_radius_boder, or either cast throws ClassCastException;
            // recoloring that layer changes the card fill while the ripple stays.
            RippleDrawable rd = (RippleDrawable)holder.itemView.getBackground();
            GradientDrawable itemBg = (GradientDrawable)rd.findDrawableByLayerId(R.id.ripple_radius_boder);

            int currentDay = 0;

            // Only statuses 1 and 2 set this; other statuses get the bar hidden in the else branch
            // further down, provided the day count parses.
            boolean isShowProgress = false;
            //在院状态
           if(patient.status == 1) {

               holder.statusIcon.setVisibility(View.VISIBLE);
               holder.statusIcon.setImageResource(R.drawable.play16);

               itemBg.setColor(Color.parseColor("#ffffff"));

               isShowProgress = true;

           }else if(patient.status == 2){

               holder.statusIcon.setVisibility(View.VISIBLE);
               holder.statusIcon.setImageResource(R.drawable.willstop16);

               itemBg.setColor(Color.parseColor("#ffffff"));

               isShowProgress = true;

           }else if(patient.status == 3) {

               holder.statusIcon.setVisibility(View.VISIBLE);
               holder.statusIcon.setImageResource(R.drawable.stop16);


               // Status 3 is the one case that tints the card and adds a 1 px stroke of the same
               // color.
               itemBg.setColor(Color.parseColor("#a3abd6"));
               itemBg.setStroke(1,Color.parseColor("#a3abd6"));
           }else {
               holder.statusIcon.setVisibility(View.GONE);
               itemBg.setColor(Color.parseColor("#ffffff"));

           }

            // Hidden until the day count is computed, so a missing or unparseable admission date
            // leaves it invisible.
            holder.daysText.setVisibility(View.INVISIBLE);

            // A ParseException skips everything after it in this block, including the progress bar
            // setup.
            try {
                //====================进度条相关数据获取===================================
                String patientArriveDate = patient.inDatetime;
                Date currentTime = new Date();


                // Both instants are reduced to midnight of their day, so the difference is a whole
                // number of days, rounded for a daylight-saving day of 23 or 25 hours. Admitted
                // today gives day 1, admitted yesterday gives day 2.
                SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
                String currentTimeStr = todayFormat.format(currentTime);


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // No admission date takes the same path as an empty one: no day count.
                Date arriveDate = dateFormat.parse(patientArriveDate == null ? "" : patientArriveDate);
                Date currentDate = dateFormat.parse(currentTimeStr);


                // Example: admitted three days ago gives a diff of about 3 × 86,400,000 ms,
                // longDay 3 and currentDay 4.
                long diff = currentDate.getTime() - arriveDate.getTime();
                //已经过天数
                long longDay = Math.round(diff / (60 * 60 * 24 * 1000.0));
                currentDay = (int) longDay + 1;
                //====================进度条相关数据获取===================================

                holder.daysText.setText(Integer.toString(currentDay));

                holder.daysText.setVisibility(View.VISIBLE);

                //配置进度条
                if(isShowProgress) {
                    holder.progressBar.setVisibility(View.VISIBLE);

                    // 14 applies when no DEFAULT_DAYS entry exists; a stored value must parse as
                    // an int.
                    int defaultDays = 14;

                    Config config = settingRepo.findByKey("DEFAULT_DAYS");
                    if (config != null) {
                        defaultDays = Integer.parseInt(config.value);
                    }

                    // Progress is the share of the expected stay, for example day 7 of 14 gives
                    // 0.5 and day 21 gives 1.5; the division is in float, so a stored 0 gives
                    // Infinity instead of throwing.
                    holder.progressBar.setProgress((float) currentDay / defaultDays);

                    if (colorType != null) {
                        holder.progressBar.setColor(Color.parseColor(colorType.color));
                    }

                }else{
                    //进度条不显示
                    holder.progressBar.setVisibility(View.GONE);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


            // A click hands the adapter's patient at this position to the fragment's onItemClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("holder.itemView.setOnClickListener");

                    // onItemClick is the handler that opens the detail screen for this patient.
                    listener.onItemClick(items.get(position));

                }
            });

            // Returning true consumes the long press, so the click listener does not also fire.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(v,position);

                    return true;
                }
            });
        }





        /**
         * Every row uses the same item layout; viewType is ignored.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            return new PatientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_list_item, parent, false));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    /**
     * Looks up each card view once when the holder is created, so binds only set values.
     */
    public class PatientViewHolder extends RecyclerView.ViewHolder {
        public CustomProgressBar progressBar;

        public ImageView sexIcon ;

        public ImageView statusIcon ;

        public TextView daysText;

        public TextView bedAndName;

        public TextView todoCountText;

        public TextView numberText;

        public ImageView biIcon;

        public TextView typeText;

        public TextView inDateText;

        public TextView outDateText;

        public TextView archiveDateText;

        public PatientViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);

            RelativeLayout colorBg = itemView.findViewById(R.id.colorBg);



            sexIcon = itemView.findViewById(R.id.sex_icon);

            statusIcon = itemView.findViewById(R.id.status);




            daysText = itemView.findViewById(R.id.days);
            bedAndName = itemView.findViewById(R.id.bed_and_name);
            todoCountText = itemView.findViewById(R.id.todo_count_text);
            numberText = itemView.findViewById(R.id.no);
            inDateText = itemView.findViewById(R.id.in_datetime);
            outDateText = itemView.findViewById(R.id.out_datetime);
            archiveDateText = itemView.findViewById(R.id.archive_datetime);
            typeText = itemView.findViewById(R.id.ybtype);
            biIcon = itemView.findViewById(R.id.bi);

        }
    }
    @Override
    public void onItemClick(Patient patient) {
        // 获取fragment跳转到下一个页面
        Intent intent = new Intent(getActivity(), PatientDataActivity.class);


            intent.putExtra("patient_id", patient.id);
            intent.putExtra("patient_archived",false);




        // Example: patients with ids 5, 9 and 2 give the array {5, 9, 2}.
        long[] patient_ids = new long[patients.size()];// 创建 long 数组
        for (int i = 0; i < this.patients.size(); i++) {
            patient_ids[i] = this.patients.get(i).id;
        }
        intent.putExtra("patient_ids",patient_ids);

        //请求码
        startActivityForResult(intent, 11, null);
    }

    @Override
    public void onItemLongClick(View view, int position) {

        // The patient is taken from the fragment's list at the adapter position, and the archive
        // entry is shown only when its status is 3.
        Patient patient = patients.get(position);
        if (patient == null) return;

        PopupMenu popup = new PopupMenu(getActivity(), view);
        // 为弹出窗口实例化菜单布局
        popup.getMenuInflater().inflate(R.menu.patient_longclick_menu, popup.getMenu());

        popup.getMenu().findItem(R.id.archive).setVisible(patient.status == 3);
        // 为弹出式菜单定义常见监听器
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Editing opens PatientActivity in edit mode with request code 2; onActivityResult
                // reloads the list only when that screen returns RESULT_OK.
                if(item.getItemId() == R.id.edit_patient_baseinfo){

                    // 获取fragment跳转到下一个页面
                    Intent patientIntent = new Intent(getActivity(), PatientActivity.class);
                    patientIntent.putExtra("mode","edit");
                    patientIntent.putExtra("patient_id", patients.get(position).id);
                    //请求码
                    startActivityForResult(patientIntent, 2, null);
                }else if(item.getItemId() == R.id.archive){


                    // The status is set to 4 before the Archive is built from the patient; the row
                    // is then deleted from the patient store, written to the archive store, and
                    // the list reloads under the current filter.
                    patient.status = 4;
                    patientRepo.delete(patient.id);
                    archiveRepo.insert(new Archive(patient));

                    refreshList(filter);

                }

                // Returning false reports the item as not handled, though the chosen action has
                // already run.
                return false;
            }
        });
        // 显示弹出式菜单
        popup.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 2 comes from the edit menu and request 11 from onItemClick; request 11 handles
        // any result code and reads patient_id from the returned Intent.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            refreshList(filter);
        }else if(requestCode == 11){
            long patient_id = data.getLongExtra("patient_id", 0);

            // Searches the current list for the returned id; an id that is not found, including
            // the 0 default for a missing extra when no patient has that id, leaves position at -1
            // and nothing is rebound.
            int position = -1;
            for (int i = 0; i < patients.size(); i++) {
                if (patients.get(i).id == patient_id){
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                //刷新某一条数据
                adapter.notifyItemChanged(position, "refresh_todo_redpoint");

            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 接收过滤条件
     * @param filter in out all 三类
     */
    public void setFilter(String filter) {
        // Maps "in" to 1, "out" to 3 and "all" to 0, the status numbers handed on to listByStatus;
        // any other string returns without reloading and keeps the current filter.
        int filterNum;
        if (filter.equals("in")) {
            filterNum = 1;
        } else if (filter.equals("out")) {
            filterNum = 3;
        } else if (filter.equals("all")) {
            filterNum = 0;
        } else {
            return;
        }
        refreshList(filterNum);
    }


    public void refreshList(int filter) {
        // The filter is stored first so later reloads reuse it; the DAO check skips loading before
        // onCreate has run, but the empty-tip update below still runs.
        this.filter = filter;
        if (patientRepo != null) {
            patients = patientRepo.listByStatus(filter);
            adapter.setItems(patients);
            adapter.notifyDataSetChanged();
        }

        //叫Home重绘placeholder
        HomeActivity homeActivity = (HomeActivity)getActivity();
        // getActivity is null while the fragment is detached, so the tip is updated only when
        // attached, and a null or empty list shows it.
        if (homeActivity != null) {
            homeActivity.setEmptyTipVisible(patients == null || patients.isEmpty());
        } else {
            Log.d(PatientListFragment.class.getSimpleName(), "refreshList: activity == null");
        }
    }

    /**
     * Adds 5 px left, top and right and none below, so neighbouring cards are separated by the
     * lower card's 5 px top offset.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(5,5,5,0);
        }
    }
}
