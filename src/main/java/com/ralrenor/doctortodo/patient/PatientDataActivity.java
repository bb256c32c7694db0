package com.ralrenor.doctortodo.patient;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.toast.AdDataStore;
import app.toast.AdHelper;
import app.toast.BaseActivity;
import app.toast.ToastUtil;

import app.todo.store.DiagnosisDao;
import app.todo.store.PatientArchiveDao;
import app.todo.store.PatientDao;
import app.todo.store.PatientImgDao;
import app.todo.store.PatientTagDao;
import app.todo.store.TodoItemDao;

import app.model.Diagnosis;
import app.model.ItemRecord;
import app.model.Patient;

import app.listeners.AppUtils;
import app.listeners.SwitchClickListener;

import app.note.listeners.BoldOrPatientMemoClickListener;

import app.patient.listeners.CircleOutlineProvider;
import app.toast.AdFeedbackListener;
import app.patient.listeners.OpenTodoListListener;
import app.patient.listeners.OpenZhenduanListListener;
import app.patient.listeners.PhotoButtonListener;

import badge.BadgeView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.imageviewer.ImageBrowerActivity;
import com.ralrenor.doctortodo.tag.TagsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

/**
 * Receives the reward video callbacks (onADLoad, onReward, onError and the logging ones) as well
 * as the usual activity lifecycle.
 */
public class PatientDataActivity extends BaseActivity implements RewardVideoADListener {
    public static final int DEFAULT_FLAG = 0;
    public Toolbar toolbar;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, and stay null for archived
     * patients because that menu is then never inflated.
     */
    public MenuItem prevMenuItem;
    public MenuItem nextMenuItem;
    public PatientDao patientDao;
    public PatientArchiveDao archiveDao;
    public PatientImgDao imgDao;
    public PatientTagDao tagDao;
    public DiagnosisDao diagnosisDao;
    public TodoItemDao todoDao;
    /**
     * The current patient. Prev/next replace it in place, and every DAO lookup and reload reads
     * it, so it must be set before any refresh method is called.
     */
    public long patientId = 0;
    /**
     * When true, patient reads go to the archive table, and the edit listeners, add slot, fab,
     * badge and prev/next menu are not set up.
     */
    public boolean archived = false;
    /**
     * Order used by prev/next. It is filled only for non-archived patients and is empty when the
     * intent carries no id array.
     */
    public List<Long> patientIds = new ArrayList<>();
    // 文本块
    public TextView zhusuValue; // 主诉
    public TextView zhenduanValue; // 诊断
    public TextView memoValue; // 记录
    public TextView tagsValue;

    // 图像块 - 缩略图列表
    public FlowLayout imageFlowLayout;
    public FloatingActionButton addFab;
    /**
     * Created only in onCreate for non-archived patients; updateBadge uses it without a null
     * check.
     */
    public BadgeView addBadge;
    /**
     * One listener instance is shared by every thumbnail; each finds its own image through the
     * view's tag.
     */
    public final ImageClickListener imageClickListener = new ImageClickListener();
    public final ImageLongClickListener imageLongClickListener = new ImageLongClickListener();
    // 是否进入选择模式
    public boolean selectionMode = false;
    // 选择模式下的底部操作栏
    public RelativeLayout selectionPanel;
    public final SelectAllListener selectAllListener = new SelectAllListener();
    public final ItemCheckListener itemCheckListener = new ItemCheckListener();
    /**
     * Set by launchCamera and read again by the camera and crop results. The crop writes back into
     * this same file, so its path is what gets stored.
     */
    public File photoFile = null;
    public Uri photoUri = null;
    public RewardVideoAD rewardVideoAd;
    /**
     * Together with hasLoadedAd, this records that an ad object was already built for the
     * placement, so loadRewardVideoAd can reuse it.
     */
    public String loadedPlacementId;
    public boolean hasLoadedAd;
    /**
     * The pulsing animation on the video badge. Each updateAddButton cancels and replaces it, and
     * onDestroy cancels it.
     */
    public AnimatorSet videoAnimator = null;
    // 添加位处于"video"状态时被点击
    public boolean isVideo = false;

    /**
     * The loop stops one short of the child count so the trailing add slot is skipped. For
     * example, 3 thumbnails plus the slot give 4 children and i runs 0..2. Each setChecked can
     * also fire ItemCheckListener, and the final call then settles the select-all box.
     */
    public static void setAllChecked(PatientDataActivity activity, boolean checked) {
        int realSize = activity.imageFlowLayout.getChildCount(); // -1 添加按钮
        for (int i = 0; i < realSize - 1; i++) {
            View view = activity.imageFlowLayout.getChildAt(i);
            CheckBox checkBox = view.findViewById(R.id.checkbox);
            if (checkBox != null) checkBox.setChecked(checked);
        }
        activity.updateSelectAllCheckbox(); // 根据所有子项状态更新全选框状态
    }

    // 设置选择模式
    public static void setSelectionMode(PatientDataActivity activity, boolean enabled) {
        if (enabled) {
            activity.setCheckBoxesVisible(true);
            activity.setAddButtonVisible(false);
            activity.selectionPanel.setVisibility(View.VISIBLE);
            activity.addFab.setVisibility(View.GONE);
            activity.selectionMode = true;
        } else { // 非选定模式
            //隐藏子项目boxes
            activity.setCheckBoxesVisible(false);
            //显示添加按钮
            activity.setAddButtonVisible(true);
            //底部栏隐藏
            activity.selectionPanel.setVisibility(View.GONE);
            activity.addFab.setVisibility(View.VISIBLE);
            activity.selectionMode = false;
        }
    }

    @Override
    public @NonNull String getAdPlacementId()
    {
        return "YOUR_PLACEMENT_ID";
    }

    /**
     * Builds a new RewardVideoAD unless one already exists for this placement and no bidding token
     * is set. Both paths then call loadAD, and the outcome arrives in onADLoad or onError.
     */
    @Override
    public void loadRewardVideoAd()
    {
        Log.d("PatientDataActivity", "getRewardVideoAD: BiddingToken " + biddingToken);
        // Reuse needs an existing instance, the same placement, hasLoadedAd set and an empty
        // biddingToken; a non-empty token always forces a fresh instance built with it.
        if (rewardVideoAd != null && "YOUR_PLACEMENT_ID".equals(loadedPlacementId) && hasLoadedAd == true && TextUtils.isEmpty(biddingToken)) {
            // 已拉取过同一广告位的广告，直接复用
        } else {
            // 创建激励视频广告实例
            if (!TextUtils.isEmpty(biddingToken)) {
                rewardVideoAd = new RewardVideoAD(this, "YOUR_PLACEMENT_ID", this, true, biddingToken);
            } else {
                rewardVideoAd = new RewardVideoAD(this, "YOUR_PLACEMENT_ID", this, true);
            }
            rewardVideoAd.setNegativeFeedbackListener(new AdFeedbackListener(this));
            // Attaches the custom data and user id strings used for server-side reward
            // verification.
            rewardVideoAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setCustomData("APP's custom data")
                    .setUserId("APP's user id for server verify").build());

            rewardVideoAd.setLoadAdParams(AdHelper.getLoadAdParams("reward_video"));
            // Recording the placement and the flag lets the next call take the reuse branch.
            loadedPlacementId = "YOUR_PLACEMENT_ID";
            hasLoadedAd = true;
        }
        // Runs on both branches, so a reused instance is loaded again as well.
        rewardVideoAd.loadAD();
    }

    /**
     * The "video" slot asks for a reward video: it is shown as soon as it has loaded, and its
     * reward unlocks one more photo (onReward).
     */
    public final void requestVideoCapture() {
        // onADLoad reads this flag and clears it only once the ad is shown. A load that comes back
        // invalid therefore leaves it set for the next load.
        showAdWhenLoaded = true;
        loadRewardVideoAd();
    }

    /**
     * Called from onCreate and again on every prev/next step, so each part must tolerate repeats:
     * setText and setOnClickListener replace the old values, and the strip is cleared before it is
     * rebuilt. It also assigns imageFlowLayout and selectionPanel, which the selection and
     * add-slot helpers need.
     */
    public final void loadPatientDetails() {
        Patient patient;
        // Archived patients live in a separate table, so the same id is looked up in whichever DAO
        // matches the flag.
        if (archived) {
            patient = archiveDao.findById(patientId);
        } else {
            patient = patientDao.findById(patientId);
        }
        // 主诉
        LinearLayout ll_zhusu = findViewById(R.id.ll_zhusu);
        TextView patient_zhusu_attr_name = ll_zhusu.findViewById(R.id.attr_name);
        patient_zhusu_attr_name.setText("主诉：");
        zhusuValue = ll_zhusu.findViewById(R.id.attr_value);
        zhusuValue.setText(patient.zhusu);
        //check if patient has been archived
        if (!archived) {
            // Only active patients get edit listeners; archived rows stay read-only.
            ll_zhusu.setOnClickListener(new SwitchClickListener(PatientDataActivity.this, 2));
        }

        //诊断
        LinearLayout ll_zhenduan = findViewById(R.id.ll_zhenduan);
        TextView patient_zhenduan_attr_name = ll_zhenduan.findViewById(R.id.attr_name);
        patient_zhenduan_attr_name.setText("诊断：");
        zhenduanValue = ll_zhenduan.findViewById(R.id.attr_value);
        updateZhenduan();
        //check if patient has been archived
        if (!archived) {
            ll_zhenduan.setOnClickListener(new OpenZhenduanListListener(this));
        }
        //病例摘要
        LinearLayout ll_memo = findViewById(R.id.ll_memo);
        memoValue = ll_memo.findViewById(R.id.textview);
        // 显示全文
        memoValue.setText(patient.memo);
        //check if patient has been archived
        if (!archived) {
            ll_memo.setOnClickListener(new BoldOrPatientMemoClickListener(PatientDataActivity.this, 1));
        }
        // 处理标签
        final LinearLayout patient_tags = findViewById(R.id.ll_tags);
        patient_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while thumbnails are being selected. The tags screen opens for
                // archived patients too, and the flag is passed along.
                if (selectionMode) return;
                Intent intent = new Intent(PatientDataActivity.this, TagsActivity.class);
                intent.putExtra("patient_id", patientId);
                intent.putExtra("patient_archived", archived);
                // Its result, under request code 5, refreshes the tag count in onActivityResult
                // whatever the result code.
                startActivityForResult(intent, 5, null);
            }
        });
        tagsValue = patient_tags.findViewById(R.id.attr_value);
        updateTagCount();
        // 底部选择操作区
        selectionPanel = findViewById(R.id.img_selection_status_panel);
        // 退出选择模式
        Button btn_cancel = selectionPanel.findViewById(R.id.img_selection_status_btncancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionMode(PatientDataActivity.this, false);
            }
        });
        // Deletion first collects the ids of checked thumbnails. The add slot is excluded by the
        // child count minus one.
        Button btn_delete = selectionPanel.findViewById(R.id.img_selection_status_btndelete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Long> selected = new ArrayList<>();
                int realSize = imageFlowLayout.getChildCount() - 1; // -1 添加按钮
                for (int i = 0; i < realSize; i++) {
                    View view = imageFlowLayout.getChildAt(i);
                    ImageButton imagebutton = view.findViewById(R.id.imagebutton);
                    CheckBox checkBox = view.findViewById(R.id.checkbox);
                    // The plain tag holds the image id set in addImageView, separate from the
                    // key_image_slot tag.
                    Long id = Long.parseLong(imagebutton.getTag().toString());
                    if (checkBox.isChecked()) {
                        selected.add(id);
                    }
                }
                // An empty selection only shows a toast and keeps selection mode on.
                if (selected.size() == 0) {
                    Toast.makeText(PatientDataActivity.this, "未选中项", Toast.LENGTH_SHORT).show();
                } else {
                    // 给出提示是否要删除
                    new AlertDialog.Builder(PatientDataActivity.this)
                            .setTitle("提示")
                            .setMessage(String.format("是否要删除%d张图片？", selected.size()))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For each id, it deletes the file and then the row, then
                                    // searches the strip again for the child with that id. Indexes
                                    // shift after every removeView, so no index from the first
                                    // pass can be reused.
                                    for (int i = 0; i < selected.size(); i++) {
                                        long id = selected.get(i);
                                        ItemRecord img = imgDao.findByPatientAndId(patientId, id);
                                        // 删除文件
                                        AppUtils.deleteFile(img.fileName);
                                        // 删除数据库
                                        imgDao.delete(id);
                                        // 移除子项
                                        int realSize = imageFlowLayout.getChildCount() - 1;
                                        View view = null;
                                        for (int j = 0; j < realSize; j++) {
                                            View child = imageFlowLayout.getChildAt(j);
                                            ImageButton imgBtn = child.findViewById(R.id.imagebutton);
                                            Long curId = Long.parseLong(imgBtn.getTag().toString());
                                            // curId is a Long and id a long, so == unboxes and
                                            // compares the values.
                                            if (curId == id) {
                                                view = child;
                                                break;
                                            }
                                        }
                                        if (view != null) {
                                            imageFlowLayout.removeView(view);
                                        }
                                    }
                                    // With no images left and the slot not unlocked,
                                    // updateAddButton returns the slot to "add".
                                    updateAddButton();
                                    // 退出选择模式
                                    setSelectionMode(PatientDataActivity.this, false);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                }
            }
        });
        CheckBox checkBox = selectionPanel.findViewById(R.id.img_selection_status_checkbox);
        checkBox.setOnCheckedChangeListener(selectAllListener);

        // Assigned here, not in onCreate, so every helper that touches the strip depends on
        // loadPatientDetails having run.
        imageFlowLayout = findViewById(R.id.flowlayout);
        try {
            int xmlResId = R.layout.patientdata_img_item;
            // Clearing everything also drops the previous add slot. A fresh one tagged "add" is
            // built below, so an "unlock_add" earlier in the session does not survive a reload or
            // patient switch.
            imageFlowLayout.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();
            ArrayList<ItemRecord> itemList = imgDao.listByPatient(patientId);
            for (int i = 0; i < itemList.size(); i++) {
                ItemRecord img = itemList.get(i);
                // The add slot is not in the layout yet, so the last child is always a thumbnail
                // tagged "png" or "invalid_pic", and addImageView appends.
                addImageView(img);
                Log.d("PatientDataActivity", String.format("LoadPatientImgs: [%d][%s]", i, img.fileName));
            }
            // 添加添加按钮
            if (!archived) {
                // The add slot reuses the thumbnail layout. Only the key_image_slot tag marks it;
                // its plain tag stays unset.
                View addimg = inflater.inflate(xmlResId, null);
                ImageButton btn_add = addimg.findViewById(R.id.imagebutton);
                btn_add.setScaleType(ImageView.ScaleType.CENTER);
                btn_add.setTag(R.id.key_image_slot, "add");
                imageFlowLayout.addView(addimg);
                btn_add.setOnClickListener(new PhotoButtonListener(PatientDataActivity.this));
                // With at least one stored image, this retags the fresh slot "video", so only a
                // patient's first photo is free.
                updateAddButton();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public final void updateBadge() {
        int unCompletedTodoCount = todoDao.countUncheckedByList(3, this.patientId);
        if (unCompletedTodoCount > 0) {
            addBadge.setText(String.format("%d", unCompletedTodoCount));
            addBadge.show(true, BadgeView.MODE_DEFAULT);
        } else {
            addBadge.setVisibility(View.GONE);
            addBadge.shown = false;
        }
    }

    /**
     * Decides the add slot's state and look, and assumes the slot is the last child. An
     * "unlock_add" tag is kept. Otherwise no stored images gives "add" and any images give
     * "video"; for example, 2 photos plus a slot tagged "add" ends as "video" with a pulsing
     * badge.
     */
    public final void updateAddButton() {
        // 更新添加按钮 及视频的可见性
        ArrayList<ItemRecord> itemList = imgDao.listByPatient(patientId);
        int realSize = imageFlowLayout.getChildCount();
        View view = imageFlowLayout.getChildAt(realSize - 1);
        ImageButton imageButton = view.findViewById(R.id.imagebutton);
        // The add slot always has this keyed tag, set when it is created in loadPatientDetails.
        String oldTag = imageButton.getTag(R.id.key_image_slot).toString();
        // 已经解锁过则保持添加
        if (!oldTag.equals("unlock_add")) {
            if (itemList.size() < 1) {
                setAddButtonTag("add");
            } else {
                setAddButtonTag("video");
            }
        }
        // The last child is fetched again so the look below follows the tag just written.
        view = imageFlowLayout.getChildAt(imageFlowLayout.getChildCount() - 1);
        ImageButton img_add = view.findViewById(R.id.imagebutton);
        View ivVideoAward = view.findViewById(R.id.video_award);
        String tag = img_add.getTag(R.id.key_image_slot).toString();
        // The previous pulse is stopped first, so at most one infinite animation runs, including
        // when the new state has no badge.
        if (videoAnimator!=null) {
            videoAnimator.cancel();
            videoAnimator = null;
        }
        // Both free states show the plain add icon with the video badge hidden; "video" shows the
        // same icon with the badge pulsing.
        if (tag.equals("add") || tag.equals("unlock_add")) {
            img_add.setImageResource(R.drawable.add);
            ivVideoAward.setVisibility(View.GONE);
        } else if (tag.equals("video")) {
            img_add.setImageResource(R.drawable.add);
            ivVideoAward.setVisibility(View.VISIBLE);
            videoAnimator = new AnimatorSet();
            ObjectAnimator growAnimatorX = ObjectAnimator.ofFloat(ivVideoAward, "scaleX", 1.0f, 1.1f, 1.0f);
            ObjectAnimator growAnimatorY = ObjectAnimator.ofFloat(ivVideoAward, "scaleY", 1.0f, 1.1f, 1.0f);
            // Each cycle scales the badge 1.0 to 1.1 and back in 1000 ms, and repeats until the
            // next updateAddButton, or onDestroy, cancels it.
            growAnimatorX.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
            growAnimatorY.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
            // The duration set on the AnimatorSet applies to both child animators, which keeps the
            // X and Y pulses in step.
            videoAnimator.setDuration(1000);
            videoAnimator.play(growAnimatorX).with(growAnimatorY);
            videoAnimator.start();
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // @@@@@@@@@@@@@@@@ 处理图像 @@@@@@@@@@@@@@@@@@@@@
    // 处理拍照、裁剪结果以及其它页面返回后刷新数据
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 4) { // 拍照
            Log.d("PatientDataActivity", "拍照结果:" + photoFile.getAbsolutePath() + ", 文件存在:" + (!photoFile.exists() ? "0" : "1") + ",文件长度:" + photoFile.length());
            // Source and output are the same URI, so the crop overwrites the captured photo and
            // photoFile still names the final image.
            Uri sourceUri = photoUri;
            Uri destinationUri = photoUri; //输出文件还是原来的文件
            Log.d("PatientDataActivity", "cropPhoto...");
            // 创建裁剪意图
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(sourceUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            // 授予URI访问权限
            AppUtils.grantUriPermissions(this, cropIntent, destinationUri);
            // If no app handles the crop action, only a toast appears. No row is inserted, because
            // only the crop result (21) records the photo.
            if (cropIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(cropIntent, 21);
            } else {
                Toast.makeText(this, "未找到可用的CROP", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            Log.d("PatientDataActivity", "裁剪结果:" + photoFile.getAbsolutePath() + ",文件存在:" + (!photoFile.exists() ? ("0,文件长度:" + photoFile.length()) : "1"));
            // 把照片插入数据库
            ItemRecord img = new ItemRecord();
            img.patientId = this.patientId;
            img.fileName = photoFile.getAbsolutePath();
            img.sort = 0;
            long imgId = imgDao.insert(img);
            if (imgId > 0) {
                Log.d("PatientDataActivity", "onActivityResult: 子元素数量:" + imageFlowLayout.getChildCount());
                // The last child still carries an add-slot tag, so addImageView inserts the
                // thumbnail just before the slot.
                addImageView(img);
                // Resetting to "add" before updateAddButton spends an unlock. For example,
                // "unlock_add" becomes "add", and since the patient now has at least one image,
                // updateAddButton turns it into "video", so one reward buys one photo.
                setAddButtonTag("add");
                // 更新添加按钮及视频的可见性
                updateAddButton();
            } else {
                Toast.makeText(this, "patientImgDBHelper.insert failed", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3 && resultCode == RESULT_CANCELED) {
            // Results with this code and RESULT_CANCELED reload the memo from the
            // database.
            Patient patient;
            if (archived) {
                patient = archiveDao.findById(patientId);
            } else {
                patient = patientDao.findById(patientId);
            }
            memoValue.setText(patient.memo);
        } else if (requestCode == 5) {
            updateTagCount();
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // The new chief complaint comes from the "zhusu" extra. It is saved only for active
            // patients but shown in both cases.
            String chiefComplaint = data.getStringExtra("zhusu");
            Patient patient;
            if (archived) {
                patient = archiveDao.findById(patientId);
            } else {
                patient = patientDao.findById(patientId);
            }
            patient.zhusu = chiefComplaint;
            if (!archived) {
                patientDao.update(patient);
            }
            zhusuValue.setText(patient.zhusu);
        } else if (requestCode == 8) {//诊断结果返回
            // Diagnoses are re-read on any result code.
            updateZhenduan();
        } else if (requestCode == 10) {
            updateBadge();
        }
        // The base class sees every result after the handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tagging the slot "unlock_add" makes updateAddButton keep it and show the plain add icon
     * without the pulsing video badge.
     */
    @Override
    public void onReward(Map<String, Object> info)
    {
        Log.d("PatientDataActivity", "onReward...");
        setAddButtonTag("unlock_add"); // unlocked
        updateAddButton();
    }

    ///——————————————————————————————————————————
    // 根据各图片选择框的状态更新全选框
    ///——————————————————————————————————————————
    public final void updateSelectAllCheckbox() {
        int totalCount = this.imageFlowLayout.getChildCount() - 1; // exclude the add button
        int checkedCount = 0;
        for (int i = 0; i < totalCount; i++) {
            View view = this.imageFlowLayout.getChildAt(i);
            CheckBox checkBox = view.findViewById(R.id.checkbox);
            if (checkBox != null && checkBox.isChecked()) {
                checkedCount++;
            }
        }
        CheckBox selectAllCheckBox = selectionPanel.findViewById(R.id.img_selection_status_checkbox);
        // Checking stays wired to the listener. That can call setAllChecked(true), which changes
        // nothing and ends here again with the box already checked, so the recursion stops.
        if (checkedCount == totalCount) {
            selectAllCheckBox.setChecked(true); // check the select-all checkbox
        } else {
            // Unchecking with SelectAllListener attached would call setAllChecked(false) and wipe
            // the checkboxes the user just picked.
            selectAllCheckBox.setOnCheckedChangeListener(null); // remove the listener before programmatically check/uncheck
            selectAllCheckBox.setChecked(false); // uncheck the select-all checkbox
            selectAllCheckBox.setOnCheckedChangeListener(selectAllListener); // re-add the listener
        }
    }

    /**
     * The DAOs are built first because updateTitle, updateBadge and loadPatientDetails all read
     * through them. The strip is loaded last, after the toolbar and badge exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_data);
        patientDao = new PatientDao(this);
        archiveDao = new PatientArchiveDao(this);
        imgDao = new PatientImgDao(this);
        tagDao = new PatientTagDao(this);
        diagnosisDao = new DiagnosisDao(this);
        todoDao = new TodoItemDao(this);
        // 获取传递过来的参数
        Intent intent = getIntent();
        // A missing extra leaves patient id 0 and the flag false.
        patientId = intent.getLongExtra("patient_id", 0);
        archived = intent.getBooleanExtra("patient_archived", false);
        // get all patient ids
        patientIds.clear();
        if (!archived) { // for normal patients
            // The id array is optional; without it patientIds stays empty and prev/next only show
            // their "none" toasts.
            long[] ids = intent.getLongArrayExtra("patient_ids");
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    Log.d("PatientDataActivity", "ids:" + i + ":" + ids[i]);
                    patientIds.add(ids[i]);
                }
            }
        }
        toolbar = findViewById(R.id.toolbar);
        updateTitle();
        // set support action bar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        addFab = findViewById(R.id.floatbtn_add);
        if (!archived) {
            addFab.setOnClickListener(new OpenTodoListListener(this));
            addBadge = new BadgeView(this, addFab);
            addBadge.setBadgeBackgroundColor(Color.RED);
            addBadge.setBadgePosition(2);
            addBadge.setTranslationZ(30f); // set the translation z
            addBadge.setOutlineProvider(new CircleOutlineProvider(this));

            updateBadge();
        } else {
            // For archived patients the fab is hidden and no badge is created.
            addFab.setVisibility(View.GONE);
        }
        //加载患者details数据
        loadPatientDetails();
    }

    @Override
    public void onDestroy() {
        // The pulse repeats forever, so it is stopped with the screen.
        if (videoAnimator != null) {
            videoAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back returns the launching intent with the current patient id, which can differ from the
     * starting one after prev/next, as RESULT_CANCELED. The base handler still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent explicitIntent = getIntent();
            explicitIntent.putExtra("patient_id", patientId);
            setResult(RESULT_CANCELED, explicitIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Home returns the same result as back. Every item reports handled; prev/next do their work in
     * their own click listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent explicitIntent = getIntent();
            explicitIntent.putExtra("patient_id", patientId);
            setResult(RESULT_CANCELED, explicitIntent);
            finish();
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////
    // *********** 图片点击事件 ************
    /////////////////////////////////////////////////////////////////
    public class ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ImageButton imagebutton = (ImageButton) view;
            long curId = Long.parseLong(imagebutton.getTag().toString()); // 当前id
            if (selectionMode) { //选中模式：用户点击则选中改图片
                View parent = (View) view.getParent();
                CheckBox box = parent.findViewById(R.id.checkbox);
                box.setChecked(!box.isChecked()); // 切换状态
                updateSelectAllCheckbox();
            } else {
                //打开到这个图像
                FrameLayout frameLayout = (FrameLayout) imagebutton.getParent();
                ViewGroup vg = (ViewGroup) frameLayout.getParent();
                int idx = vg.indexOfChild(frameLayout);
                ArrayList<String> imgPaths = new ArrayList<String>();
                // Only non-archived strips end in an add slot, so only they subtract one.
                int realSize = imageFlowLayout.getChildCount() - (archived ? 0 : 1); // -1 添加按钮
                int imgPosition = 0;
                long[] ids = new long[realSize];
                for (int i = 0; i < realSize; i++) {
                    View target = imageFlowLayout.getChildAt(i);
                    ImageButton imgBtn = target.findViewById(R.id.imagebutton);
                    long id = Long.parseLong(imgBtn.getTag().toString());
                    ids[i] = id;
                    if (id == curId) {
                        imgPosition = i;
                    }
                    ItemRecord img = imgDao.findByPatientAndId(patientId, id);
                    imgPaths.add("file://" + img.fileName);
                    Log.d("PatientDataActivity", "onClick: imgPaths.add: " + img.fileName);
                }
                // Create an explicit intent for an Activity in your app.
                Intent opendoc = new Intent(PatientDataActivity.this, ImageBrowerActivity.class);
                //复制数据
                Bundle bd = new Bundle();
                // The path list, start position, mode, patient id and id array all go to
                // ImageBrowerActivity under these bundle keys.
                bd.putStringArrayList("com.github.snowdream.android.apps.imageviewer.IMAGES", imgPaths);
                bd.putInt("com.github.snowdream.android.apps.imageviewer.IMAGE_POSITION", imgPosition);
                // 设置模式
                bd.putInt("com.github.snowdream.android.apps.imageviewer.IMAGE_MODE", 0);
                bd.putLong("com.github.snowdream.android.apps.imageviewer.IMAGE_PATIENT_ID", patientId);
                bd.putLongArray("com.github.snowdream.android.apps.imageviewer.IMAGE_IDS", ids);
                opendoc.putExtras(bd);
                startActivity(opendoc);
            }
        }
    }

    /////////////////////////////////////////////////////////////////
    // *********** 图片选择事件 ************
    /////////////////////////////////////////////////////////////////
    public class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 根据其它子项的选择情况更新当前的全选复选框状态
            updateSelectAllCheckbox();
        }
    }

    /////////////////////////////////////////////////////////////////
    // *********** 图片长按事件 ************
    /////////////////////////////////////////////////////////////////
    public class ImageLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            Integer curId = Integer.parseInt(((ImageButton) v).getTag().toString());
            //进入选中模式
            setSelectionMode(PatientDataActivity.this, true);
            // 长按不选中项目
            setAllChecked(PatientDataActivity.this, false);
            return false;
        }
    }

    /////////////////////////////////////////////////////////////////
    // *********** 全选事件 ************
    /////////////////////////////////////////////////////////////////
    public class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setAllChecked(PatientDataActivity.this, isChecked);
        }
    }

    ////////////////////////////////////////////////////
    // 添加一张图片缩略图到图片列表
    ////////////////////////////////////////////////////
    public final void addImageView(ItemRecord img) {
        try {
            View childView = null;
            int lastChildCount = imageFlowLayout.getChildCount();
            if (lastChildCount > 0) {
                // get last child view
                childView = imageFlowLayout.getChildAt(lastChildCount - 1);
            }
            boolean addViewNeedAdjust = false;
            if (childView != null) {
                // 确实是添加按钮
                ImageButton imageButton = childView.findViewById(R.id.imagebutton);
                Object tagObj = imageButton.getTag(R.id.key_image_slot);
                // Equivalent to: the tag is non-null and is one of the three add-slot values.
                if (!(tagObj == null || !tagObj.toString().equals("add") && !tagObj.toString().equals("unlock_add") && !tagObj.toString().equals("video"))) {
                    addViewNeedAdjust = true;
                }
            }
            View imgContainer;
            int xmlResId = R.layout.patientdata_img_item;
            LayoutInflater inflater = getLayoutInflater();
            // 创建一个新的布置
            imgContainer = inflater.inflate(xmlResId, null);
            View ivVideoAward = imgContainer.findViewById(R.id.video_award);
            ImageButton imageButton = imgContainer.findViewById(R.id.imagebutton);
            Log.d("PatientDataActivity", "addPatientSmallImgToUI: img.filename:" + img.fileName);
            // 缓冲图片
            Bitmap bitmap = AppUtils.getSmallBitmap(img.fileName, 100, 100);
            // 显示缩略图
            if (bitmap != null) {
                imageButton.setImageBitmap(bitmap);
                imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Thumbnails get a keyed tag other than the add-slot values, so later addImageView
                // calls never mistake them for the slot.
                imageButton.setTag(R.id.key_image_slot, "png");
            } else {
                imageButton.setImageResource(R.drawable.invalid_pic);
                imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageButton.setTag(R.id.key_image_slot, "invalid_pic");
            }
            ivVideoAward.setVisibility(View.GONE);
            // The plain tag holds the image id; the click, delete and viewer code read it back
            // with Long.parseLong on its string form.
            imageButton.setTag(img.id); // tag是图像的id
            imageButton.setOnClickListener(imageClickListener); // 当点击图片时事件
            // Archived thumbnails only open the viewer: they get no long press and no checkbox
            // listener.
            if (!archived) {
                imageButton.setOnLongClickListener(imageLongClickListener); // 当长按图片时事件
                CheckBox checkBox = imgContainer.findViewById(R.id.checkbox);
                checkBox.setOnCheckedChangeListener(itemCheckListener);
            }
            if (addViewNeedAdjust) { // 添加按钮应该就在最后
                this.imageFlowLayout.addView(imgContainer, lastChildCount - 1);
            } else {
                this.imageFlowLayout.addView(imgContainer);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    ///——————————————————————————————————————————
    // 设置图片选择框的可见性
    ///——————————————————————————————————————————
    public final void setCheckBoxesVisible(boolean visible) {
        int realSize = imageFlowLayout.getChildCount() - 1; // -1 添加按钮
        for (int i = 0; i < realSize; i++) {
            View view = imageFlowLayout.getChildAt(i);
            CheckBox checkBox = view.findViewById(R.id.checkbox);
            if (checkBox != null) {
                checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }


    ///——————————————————————————————————————————
    // 设置添加按钮的标签
    ///——————————————————————————————————————————
    public final void setAddButtonTag(String tag) {
        int realSize = imageFlowLayout.getChildCount();
        View view = imageFlowLayout.getChildAt(realSize - 1); // 添加按钮总是在结尾
        ImageButton imageButton = view.findViewById(R.id.imagebutton);
        imageButton.setTag(R.id.key_image_slot, tag);
        Log.d("PatientDataActivity", "setImgAddBtnTag: tag:" + tag);
    }


    ///——————————————————————————————————————————
    // 设置添加按钮的可见性
    ///——————————————————————————————————————————
    public final void setAddButtonVisible(boolean visible) {
        int realSize = imageFlowLayout.getChildCount();
        View view = imageFlowLayout.getChildAt(realSize - 1); // 添加按钮总是在结尾
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    ///——————————————————————————————————————————
    // 进入拍照界面
    ///——————————————————————————————————————————
    public final void launchCamera() {
        String fileName = this.patientId + "-" + UUID.randomUUID().toString() + ".jpg";
        photoFile = new File(AppUtils.getPatientImagesDir(this), fileName);
        //使用绝对路径
        Log.d("PatientDataActivity", ("photoFile:" + photoFile.getAbsolutePath()));
        //如果android API版本不低于24 ，需要使用content://样式的URI,需要FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //getUriForFile参数：设备的上下文、provider的授权（在manifest中定义）和文件的有效路径
            photoUri = FileProvider.getUriForFile(this, "com.ralrenor.doctortodo.fileProvider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        // 启动图片捕捉意图
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // 授予URI访问权限
        AppUtils.grantUriPermissions(this, cameraIntent, photoUri);
        startActivityForResult(cameraIntent, 4);
    }

    ///——————————————————————————————————————————
    // 更新上一个患者按钮状态
    ///——————————————————————————————————————————
    public final void updatePrevArrow() {
        // This is only possible after onCreateOptionsMenu, and never for archived patients.
        if (prevMenuItem == null) return;
        // indexOf gives -1 for an id missing from the list, which grays "previous". The item
        // stays enabled, so a tap at the start still shows "前面没有了".
        boolean hasPrevPatient = patientIds.indexOf(patientId) > 0;
        prevMenuItem.setIcon(hasPrevPatient ? R.drawable.black_left_arrow : R.drawable.gray_left_arrow);
    }

    ///——————————————————————————————————————————
    // 更新下一个患者按钮状态
    ///——————————————————————————————————————————
    public final void updateNextArrow() {
        // Same null guard as updatePrevArrow.
        if (nextMenuItem == null) return;
        // Example: ids [7, 9, 12] with patient 9 gives index 1 < 2, so "next" is black. An id
        // missing from a non-empty list gives -1, so "next" leads to the first id. An empty list
        // grays it; it stays enabled, so a tap at the end still shows "后面没有了".
        boolean hasNextPatient = patientIds.indexOf(patientId) < patientIds.size() - 1;
        nextMenuItem.setIcon(hasNextPatient ? R.drawable.black_right_arrow : R.drawable.gray_right_arrow);
    }

    /**
     * Joins the diagnosis names with commas, so ["A", "B"] shows "A,B"; with no diagnoses the text
     * is empty.
     */
    public final void updateZhenduan() {
        // 获取病历的诊断结果
        ArrayList<Diagnosis> diagnoses = diagnosisDao.listByPatient(patientId);
        ArrayList<String> diagnosisNames = new ArrayList<>();
        for (int i = 0; i < diagnoses.size(); i++) {
            Diagnosis d = diagnoses.get(i);
            diagnosisNames.add(d.name);
        }
        zhenduanValue.setText(TextUtils.join(",", diagnosisNames));
    }

    ///——————————————————————————————————————————
    // 更新工具栏中患者姓名和ID
    ///——————————————————————————————————————————
    public final void updateTitle() {
        Patient patient;
        if (archived) {
            patient = archiveDao.findById(patientId);
        } else {
            patient = patientDao.findById(patientId);
        }
        // The title shows the patient's bed and name, the subtitle the hospital number; both come
        // from the archive table when archived.
        toolbar.setTitle(patient.bed + " " + patient.name);
        toolbar.setSubtitle(patient.no);
    }

    ///——————————————————————————————————————————
    // 更新标签计数文本
    ///——————————————————————————————————————————
    public final void updateTagCount() {
        SQLiteDatabase db = tagDao.getReadableDatabase();
        String sql = String.format("SELECT COUNT(1) FROM %s WHERE %s=?", "t_patient_tag", "patient_id");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(patientId)});
        int tagCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        tagsValue.setText("共" + tagCount + "个");
    }

    /**
     * The error is shown and logged only. showAdWhenLoaded stays as it was, so a later successful
     * load can still show the ad.
     */
    @Override
    public void onError(AdError adError) {
        String str = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        ToastUtil.showShort(str);
        Log.i("PatientDataActivity", "onError, adError=" + str);
    }

    @Override
    public void onADClick() {
        Log.i("PatientDataActivity", "onADClick");
    }

    @Override
    public void onADClose() {
        Log.i("PatientDataActivity", "onADClose");
    }

    @Override
    public void onADExpose() {
        Log.i("PatientDataActivity", "onADExpose");
    }

    /**
     * After logging the ad's ECPM details by reward type, it shows the ad right away if
     * requestVideoCapture is waiting for it. The validity result is reported either way, and the
     * waiting flag is cleared only when the ad is actually shown.
     */
    @Override
    public void onADLoad() {
        ToastUtil.showShort("广告加载成功 ！ ");
        if (rewardVideoAd.getRewardAdType() == 0) {
            Log.d("PatientDataActivity", "eCPMLevel = " + rewardVideoAd.getECPMLevel() + ", ECPM: " + rewardVideoAd.getECPM()
                    + " ,video duration = " + rewardVideoAd.getVideoDuration()
                    + ", testExtraInfo:" + rewardVideoAd.getExtraInfo().get("mp")
                    + ", request_id:" + rewardVideoAd.getExtraInfo().get("request_id"));
        } else if (rewardVideoAd.getRewardAdType() == 1) {
            Log.d("PatientDataActivity", "eCPMLevel = " + rewardVideoAd.getECPMLevel() + ", ECPM: " + rewardVideoAd.getECPM()
                    + ", testExtraInfo:" + rewardVideoAd.getExtraInfo().get("mp")
                    + ", request_id:" + rewardVideoAd.getExtraInfo().get("request_id"));
        }
        JSONObject adConfig = AdDataStore.data;
        LiteAbstractAD ad = rewardVideoAd;
        // 等待展示时，广告有效则立即展示
        if (showAdWhenLoaded) {
            boolean valid = ad != null && ad.isValid();
            AdHelper.reportAdStatus(true, valid, true);
            if (valid) {
                rewardVideoAd.showAD();
                showAdWhenLoaded = false;
            }
        }
    }

    @Override
    public void onVideoCached() {
        Log.i("PatientDataActivity", "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i("PatientDataActivity", "onADShow");
    }

    @Override
    public void onVideoComplete() {
        Log.i("PatientDataActivity", "onVideoComplete");
    }

    /**
     * Archived patients get no menu, so prevMenuItem and nextMenuItem stay null. Otherwise each
     * arrow steps through patientIds and reloads the title, details, badge and both arrow icons;
     * for example, with ids [7, 9, 12] and patient 9, "previous" loads 7.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (archived) return true;
        getMenuInflater().inflate(R.menu.patientdata_toolbar_menu, menu);
        prevMenuItem = menu.findItem(R.id.prev_patient);
        prevMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                // A patient missing from the list gives index -1, which counts as having no
                // previous one.
                int index = patientIds.indexOf(patientId);
                if (index > 0) {
                    long prevPatientId = patientIds.get(index - 1); // get previous patient id
                    patientId = prevPatientId;
                    updateTitle();
                    loadPatientDetails();
                    updateBadge();
                    updatePrevArrow();
                    updateNextArrow();
                } else {
                    Toast.makeText(PatientDataActivity.this, "前面没有了", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        nextMenuItem = menu.findItem(R.id.next_patient);
        nextMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                int index = patientIds.indexOf(patientId);
                if (index < patientIds.size() - 1) {
                    long nextPatientId = patientIds.get(index + 1); // get next patient id
                    patientId = nextPatientId;
                    updateTitle();
                    loadPatientDetails();
                    updateBadge();
                    updatePrevArrow();
                    updateNextArrow();
                } else {
                    Toast.makeText(PatientDataActivity.this, "后面没有了", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // The arrows can only be colored once the menu items exist, so the icons are first set
        // here.
        updatePrevArrow();
        updateNextArrow();
        return true;
    }

    /**
     * Permission request 5 is separate from activity request 5 (tags). A grant starts the camera
     * at once; a denial or an empty result only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 启动相机
                launchCamera();
            } else {
                Toast.makeText(this, "未开启相机权限，拍照功能无法使用", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
