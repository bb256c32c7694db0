/*
 * Runs the app's main screen: four fragments (patient list, to-do groups, note folders, tools)
 * share one content container, and the bottom tabs switch between them through showPage. showPage
 * sets currentPage, which updateMenuVisibility, the back key handler and the toolbar's
 * up-navigation listener all read, and which is saved and restored across recreation. The drawer
 * header shows login controls whose visibility updateLoginState sets, either from checkLogin's
 * asynchronous token check or from activity results. onCreate must find every view and add the
 * fragments before its showPage(0) call, because showPage uses them all; the two cloud storage
 * clients created in onCreate are released in onDestroy.
 */
package com.ralrenor.doctortodo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.ralrenor.doctortodo.mainmenu.about.AboutActivity;
import com.ralrenor.doctortodo.mainmenu.archive.PatientArchiveActivity;
import com.ralrenor.doctortodo.mainmenu.backup.DBManagerActivity;
import com.ralrenor.doctortodo.mainmenu.setting.SettingActivity;
import com.ralrenor.doctortodo.note.NoteRecycleBinActivity;
import com.ralrenor.doctortodo.patient.PatientActivity;
import com.tencent.cos.xml.CosXmlBaseService;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;

import app.account.AccountManager;
import app.account.AccountStorage;
import apk.CosApkBucketManager;
import backupfile.CosBackupfileBucketManager;
import app.cos.download.CosBucketManager;
import guide.AddPatientComponent;
import app.guide.GuideViewBuilder;
import app.listeners.AccountSettingClickListener;
import app.listeners.AgreementDialog;
import app.listeners.AppUtils;
import app.listeners.DrawerClickListener;
import app.listeners.LoginClickListener;
import app.listeners.LogoutClickListener;
import app.listeners.RecyclerGuideListener;
import app.listeners.SwitchClickListener;
import app.listeners.UrlConstants;
import app.patientlist.CreateFolderListener;
import app.patientlist.CreateGroupListener;
import app.patientlist.CreateListListener;
import app.patientlist.DismissDialogListener;
import app.patientlist.DismissOrEditorColorListener;
import app.patientlist.NoteFolderFragment;
import app.patientlist.PatientListFragment;
import app.patientlist.GroupFragment;
import app.patientlist.ToolFragment;
import app.database.DatabaseHelper;
import app.todo.store.TodoGroupDao;
import app.todo.store.TodoItemDao;
import app.todo.store.TodoListDao;

import app.network.callback.StringResponseCallback;
import network.HttpRequest;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the four bottom tabs and DrawerLayout.DrawerListener for
 * drawer events; both are registered on itself in onCreate.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, DrawerLayout.DrawerListener {

    /**
     * Only showPage assigns this, and it stays between 0 and 3 because showPage leaves it
     * unchanged for any other index; it is written to the saved-state bundle so a recreated
     * activity reopens the same tab.
     */
    public int currentPage = 0; //0:病人列表，1:待办，2:笔记，3:工具

    /**
     * Opened here only to log the database version at the end of onCreate.
     */
    public DatabaseHelper dbHelper;
    /**
     * Read in onResume to work out the red-dot count on the to-do tab.
     */
    public TodoItemDao todoCounter;  //待办事项计数器


    public Toolbar toolbar;
    public Button filterButton;
    /**
     * Captured in onCreate right after home-as-up is enabled and before the menu icon replaces it,
     * so it holds the toolbar's default up icon; setNavigationMode(2) puts it back.
     */
    public Drawable navigationIcon;
    public DrawerLayout drawerLayout;

    public NavigationView navigationView;

    public ProgressBar loadingProgress;
    public LinearLayout loggedInInfo;
    public Button loginButton;
    public Button logoutButton;
    public ImageButton accountSettingButton;
    public TextView accountText;

    public MenuItem settingsItem;
    public MenuItem patientArchiveItem;
    public MenuItem dbManagerItem;
    public MenuItem explainItem;
    public MenuItem aboutItem;

    /**
     * Stays null until the first onPrepareOptionsMenu, so updateMenuVisibility does nothing before
     * then.
     */
    public Menu optionsMenu;

    /**
     * Its click listener is replaced on every showPage call, so a tap always runs the current
     * page's action; it is hidden on pages 1 and 3.
     */
    public FloatingActionButton addButton;      //不同页面功能不同
    public RelativeLayout patientEmptyTip;
    public TextView todoCountView;     //待办列表数量
    public View primaryGuideView;      // the first-run guide's third target: the bottom tab bar

    //Tab
    public LinearLayout tabPatientList;
    public LinearLayout tabTodoList;
    public LinearLayout tabNote;
    public LinearLayout tabTool;
    public ImageButton tabPatientListImg;
    public ImageButton tabTodoListImg;
    public ImageButton tabNoteImg;
    public ImageButton tabToolImg;
    public TextView noteTabText;
    public TextView toolTabText;
    public TextView tabPatientListTv;
    public TextView tabTodoListTv;

    //4个页面
    public PatientListFragment patientListFragment;
    public GroupFragment todoFragment;
    public NoteFolderFragment noteFragment;
    public ToolFragment toolFragment;

    public static final int ZERO = 0;

    /**
     * 显示指定的页面
     *
     * @param index 页面索引，隐藏所有 Fragment 后显示对应的 Fragment，
     *              并更新底部 Tab、右下角按钮、标题和菜单
     */
    public final void showPage(int index) { // 0:病人列表，1:待办，2:笔记，3:工具
        // All four fragments are hidden in the same transaction that shows the chosen one, so
        // exactly one page is visible after the commit; the null checks only guard the hides, and
        // the chosen case dereferences its fragment and views directly.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (patientListFragment != null) transaction.hide(patientListFragment);
        if (todoFragment != null) transaction.hide(todoFragment);
        if (noteFragment != null) transaction.hide(noteFragment);
        if (toolFragment != null) transaction.hide(toolFragment);
        // Every tab is first drawn unselected, and then the matching case below highlights only
        // the chosen tab.
        resetTabIcons();
        // The empty tip is hidden on every page switch, so any page that needs it has to show it
        // again after this call.
        setEmptyTipVisible(false);
        // An index outside 0 to 3 matches no case: every fragment stays hidden, currentPage keeps
        // its old value and the transaction still commits.
        switch (index) { // 0:病人列表，1:待办，2:笔记，3:工具
            case 0:
                currentPage = 0;
                tabPatientListImg.setImageResource(R.drawable.a1);
                tabPatientListTv.setTextColor(getResources().getColor(R.color.tab_blue));
                transaction.show(patientListFragment);
                addButton.setVisibility(View.VISIBLE);
                // Uses request code 1, which onActivityResult checks to refresh the patient list
                // once the create screen returns RESULT_OK.
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, PatientActivity.class);
                        intent.putExtra("mode", "create");
                        startActivityForResult(intent, 1, null);
                    }
                });
                // The list is refreshed with the fragment's current filter before the title is
                // built, so the count in the title comes from the list the fragment holds after
                // the refresh.
                patientListFragment.refreshList(patientListFragment.filter);
                updatePatientCount();
                break;
            case 1:
                currentPage = 1;
                tabTodoListImg.setImageResource(R.drawable.b1);
                tabTodoListTv.setTextColor(getResources().getColor(R.color.tab_blue));
                transaction.show(todoFragment);
                addButton.setVisibility(View.GONE);
                // Unlike the patient page, this page sets a fixed title, and the floating button
                // is hidden because this page has no add action of its own.
                todoFragment.refreshList();
                setTitle("待办事项");
                break;
            case 2:
                currentPage = 2;
                tabNoteImg.setImageResource(R.drawable.c1);
                noteTabText.setTextColor(getResources().getColor(R.color.tab_blue));
                transaction.show(noteFragment);
                addButton.setVisibility(View.VISIBLE);
                // The note page hands its add action to SwitchClickListener with argument 0
                // instead of an inline listener.
                addButton.setOnClickListener(new SwitchClickListener(this, 0));
                setTitle("笔记");
                break;
            case 3:
                currentPage = 3;
                tabToolImg.setImageResource(R.drawable.d1);
                toolTabText.setTextColor(getResources().getColor(R.color.tab_blue));
                transaction.show(toolFragment);
                addButton.setVisibility(View.GONE);
                setTitle("医学工具");
                break;
        }
        // The commit is queued, so the fragment visibility changes after this method returns,
        // while the tab, title and button changes above take effect at once.
        transaction.commit();

        // Runs after currentPage has been set so that the toolbar menu groups match the new page.
        updateMenuVisibility();

        // Every page switch puts the toolbar back into drawer mode, which clears any up-navigation
        // mode set while browsing note folders.
        setNavigationMode(1);
    }

    /**
     * A null list counts as zero; for example, 12 loaded patients produce a title whose count in
     * parentheses reads 12.
     */
    public void updatePatientCount(){
        setTitle(String.format("病人列表(%d)", patientListFragment.patients == null ? 0 : patientListFragment.patients.size()));
    }

    public final void updateMenuVisibility() { // 0:病人列表，1:待办，2:笔记，3:工具
        // Returns early until onPrepareOptionsMenu has stored the menu; that method calls this
        // again, so the first prepared menu gets the right groups.
        if(optionsMenu == null) {
            return;
        }

        // Page 0 shows only the patient-list group and page 1 only the to-do group; page 2 shows
        // only the note group and returns early, and page 3 hides both groups and then falls
        // through to hide the note group as well.
        if (currentPage == 0) {
            optionsMenu.setGroupVisible(R.id.group_patient_list, true); //病人列表
            optionsMenu.setGroupVisible(R.id.group_todo, false);        //待办
        } else if (currentPage == 1) {
            optionsMenu.setGroupVisible(R.id.group_patient_list, false);
            optionsMenu.setGroupVisible(R.id.group_todo, true);
        } else if (currentPage == 2) {
            optionsMenu.setGroupVisible(R.id.group_patient_list, false);
            optionsMenu.setGroupVisible(R.id.group_todo, false);
            optionsMenu.setGroupVisible(R.id.group_note, true);
            return;
        } else if (currentPage == 3) {
            optionsMenu.setGroupVisible(R.id.group_patient_list, false);
            optionsMenu.setGroupVisible(R.id.group_todo, false);
        } else return;
        //非笔记默认不可见
        optionsMenu.setGroupVisible(R.id.group_note, false);
    }



    /**
     * Sets every tab to its unselected look (the drawables ending in 0 and black text); showPage
     * then gives only the chosen tab its drawable ending in 1 and the tab_blue color.
     */
    public final void resetTabIcons() {
        tabPatientListImg.setImageResource(R.drawable.a0);
        tabTodoListImg.setImageResource(R.drawable.b0);
        tabNoteImg.setImageResource(R.drawable.c0);
        tabToolImg.setImageResource(R.drawable.d0);
        tabPatientListTv.setTextColor(getResources().getColor(R.color.black));
        tabTodoListTv.setTextColor(getResources().getColor(R.color.black));
        noteTabText.setTextColor(getResources().getColor(R.color.black));
        toolTabText.setTextColor(getResources().getColor(R.color.black));
    }

    public void setEmptyTipVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the tip takes no layout space while hidden.
        patientEmptyTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Type 1 shows the menu icon and opens the drawer through DrawerClickListener; type 2 restores
     * the saved up icon. Any other value leaves the toolbar unchanged.
     */
    public void setNavigationMode(int type) { // 1:主菜单，2:返回上级
        if (type == 1) {
            toolbar.setNavigationIcon(R.drawable.system_menu_icon);
            toolbar.setNavigationOnClickListener(new DrawerClickListener(this));
        } else if (type == 2) {
            toolbar.setNavigationIcon(navigationIcon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In up mode, a tap only does something on the note page, where it moves up
                    // one folder level; on other pages it is ignored.
                    if (currentPage == 2) {
                        noteFragment.navigateUp();
                    }
                }
            });
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.d("HomeActivity", "onSaveInstanceState...");
        // Written under the same key that onRestoreInstanceState reads back.
        outState.putInt("nCurrentPageIdx", currentPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already shown page 0 by this point; this then switches to the saved page.
        // getInt returns 0 if the key is missing, which means the patient list.
        int index = savedInstanceState.getInt("nCurrentPageIdx");
        Log.d("HomeActivity", "onRestoreInstanceState... idx:" + index);
        showPage(index);
    }

    /**
     * One instance serves all five drawer items. Settings, archive and about build an intent and
     * break to the shared startActivity call at the end, while the database manager and the
     * statement dialog handle themselves and return early. Every path returns false, so the click
     * is not marked as consumed.
     */
    public class MenuClickListener implements MenuItem.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(@NonNull MenuItem item) {
            Intent intent;
            switch (item.getItemId()) {
                case R.id.menu_settings: {
                    intent = new Intent(HomeActivity.this, SettingActivity.class);
                    break;
                }
                case R.id.menu_patient_archive: {
                    intent = new Intent(HomeActivity.this, PatientArchiveActivity.class);
                    break;
                }
                case R.id.menu_db_manager: {
                    // Starts its activity directly and returns, so it skips the shared
                    // startActivity call below.
                    startActivity(new Intent(HomeActivity.this, DBManagerActivity.class));
                    return false;
                }
                case R.id.menu_explain: {
                    // Shows a fixed statement dialog. Its negative button closes the dialog first
                    // and then opens the agreement dialog, so the two are never on screen
                    // together.
                    new AlertDialog.Builder(HomeActivity.this)
                            .setTitle("软件声明")
                            .setMessage("目前您使用的是单机版，数据保存在手机本地。\n1.卸载软件前请先将数据导出，否则数据有丢失风险；\n2.系统不会自动备份，按需要自行手动备份；\n3.如担心手机丢失或损坏造成数据丢失您可以将备份文件拷贝到电脑保存。")
                            .setPositiveButton("确定", null)
                            .setNegativeButton("用户协议|隐私政策", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    AgreementDialog.showAgreementDialog(HomeActivity.this);
                                }
                            })
                            .setOnDismissListener(null)
                            .create()
                            .show();
                    return false;
                }
                case R.id.menu_about: {
                    intent = new Intent(HomeActivity.this, AboutActivity.class);
                    break;
                }
                default:
                    return false;
            }
            // Reached only through the break of the settings, archive and about cases, which are
            // the only ones that assign intent.
            startActivity(intent);
            return false;
        }
    }

    /**
     * Maps the result of the token check to login state 2 when the token is valid and to state 3
     * otherwise; it is the callback normally passed to checkLogin.
     */
    public TokenCallback tokenCallback = new TokenCallback() {
        @Override
        public void onTokenValidated(boolean tokenValid) {
            Log.d("HomeActivity", "exec: tokenValid: " + tokenValid);
            if (tokenValid) {
                updateLoginState(2);
            } else {
                updateLoginState(3);
            }
        }
    };

    /**
     * Calls back false at once, with no network request, when AccountManager reports no login or
     * the saved account or token is null or empty. Otherwise it shows the checking state (4),
     * posts the account and token as JSON to the token-check URL, and calls back later from the
     * response. The declared JSONException can only come from building the request body.
     */
    public final void checkLogin(TokenCallback tokenCallback) throws JSONException {
        Log.d("HomeActivity", "checkLogin: ............");
        //如果未登录直接返回
        if (!AccountManager.getInstance().isLoggedIn()) {
            tokenCallback.onTokenValidated(false);
            return;
        }
        //已登录则读取保存的账号信息，验证
        Map<String, String> savedAccount = AccountStorage.loadAccount(this);
        // Keys that are absent from the saved map come back as null, and the check below treats
        // null the same as empty.
        String account = savedAccount.get("account");
        String token = savedAccount.get("token");

        if (account == null || account.isEmpty() || token == null || token.isEmpty()) {
            tokenCallback.onTokenValidated(false);
            return;
        }
        //检查token与服务器端是否一致，一致表示登录有效
        updateLoginState(4);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account", account);
        jsonObject.put("token", token);
        String json = jsonObject.toString();
        Log.d("HomeActivity", "checkLogin: account:" + account);
        String url = UrlConstants.checkTokenUrl;
        HttpRequest request = new HttpRequest(url);
        request.tag = this;
        request.setBody(json);
        request.enqueue(new StringResponseCallback() {
            @Override
            public void onSuccess(Object resultData, Call call, Response response) {
                String result = (String) resultData;
                try {
                    Log.d("HomeActivity", "checkLogin Response: json:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a result code of exactly 1 counts as valid. Any other value shows the
                    // server's error_msg as a toast and reports false; for example, a reply whose
                    // result is 0 reports false.
                    int result_code = jsonObject.getInt("result");
                    if (result_code != 1) {
                        String error_msg = jsonObject.getString("error_msg");
                        Toast.makeText(HomeActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                        Log.d("HomeActivity", "checkLogin Response: 执行false");
                        tokenCallback.onTokenValidated(false);
                        return;
                    }
                    Log.d("HomeActivity", "checkLogin Response: 执行true");
                    tokenCallback.onTokenValidated(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    tokenCallback.onTokenValidated(false);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                e.printStackTrace();
                // Transport failures show the exception message and also report false, so the
                // header always leaves the checking state.
                Toast.makeText(HomeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                tokenCallback.onTokenValidated(false);
            }
        });
    }

    /**
     * Receives the outcome of checkLogin; an implementation may be called either synchronously or
     * from the network response, depending on which exit checkLogin takes.
     */
    public interface TokenCallback {
        public void onTokenValidated(boolean tokenValid);
    }

    //根据登录状态更新UI
    public final void updateLoginState(int loginState) {
        switch (loginState) {
            case 1:
                loggedInInfo.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
                accountSettingButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                break;

            case 4: //正在校验
                loggedInInfo.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
                accountSettingButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;

            case 3: //未登录
                loggedInInfo.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                accountSettingButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                break;

            case 2: //已登录
                //更新登录账号
                String account = AccountManager.getInstance().getAccount();
                accountText.setText(account);
                loggedInInfo.setVisibility(View.VISIBLE);
                logoutButton.setVisibility(View.VISIBLE);
                accountSettingButton.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                Log.d("HomeActivity", "setUIState: LOGIN");
                break;
        }
    }

    public void showDrawerState(View view) {
        // 检查侧边栏是否展开
        boolean isOpen = drawerLayout.isDrawerOpen(navigationView);
        // 显示抽屉的状态信息
        Toast.makeText(this, "抽屉状态:" + (isOpen ? "开" : "关"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 refreshes the patient list only on RESULT_OK, so a cancelled create screen
        // leaves it as it is. Request 23 decides the login state from the result code, while
        // request 24 ignores the result code and asks AccountManager instead.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            patientListFragment.refreshList(patientListFragment.filter);
        } else if(requestCode == 23) {
            updateLoginState(resultCode == Activity.RESULT_OK ? 2 : 3);
        }else if(requestCode == 24){
            updateLoginState(AccountManager.getInstance().isLoggedIn() ? 2 : 3);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the note page, back first moves up a folder level. It is consumed only when navigateUp
        // reports true. Otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentPage == 2) {
            // navigateUp is asked first; its true result means it moved up a level, so the event
            // is consumed here.
            boolean ret = noteFragment.navigateUp();
            if (ret) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //打开菜单时候被调用
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        System.out.println("onMenuOpened:"+menu.toString());
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, and every view lookup must
        // finish before showPage(0), which uses the tab views, the add button, the empty tip and
        // the toolbar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //数据库
        dbHelper = new DatabaseHelper(this);
        // These two DAO instances are not stored; only constructing them matters here, while the
        // item DAO is kept for the badge count in onResume.
        new TodoGroupDao(this);
        new TodoListDao(this);
        todoCounter = new TodoItemDao(this);

        //先把原有存在的Fragments移除
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager can restore the old fragments; removing them keeps
        // the fresh set added below from stacking extra copies in the same container. Both
        // transactions are queued in this order, so the removal runs before the adds.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.size() != 0) {
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                fTransaction.remove(fragment);
            }
            fTransaction.commit();
        }

        //Tab
        tabPatientList = findViewById(R.id.tab_patient_list);
        tabTodoList = findViewById(R.id.tab_todo_list);
        tabNote = findViewById(R.id.tab_note);
        tabTool = findViewById(R.id.tab_tool);
        tabPatientListImg = findViewById(R.id.tab_patient_list_img);
        tabTodoListImg = findViewById(R.id.tab_todo_list_img);
        tabNoteImg = findViewById(R.id.tab_note_img);
        tabToolImg = findViewById(R.id.tab_tool_img);
        tabPatientListTv = findViewById(R.id.tab_patient_list_tv);
        tabTodoListTv = findViewById(R.id.tab_todo_list_tv);
        noteTabText = findViewById(R.id.tab_note_tv);
        toolTabText = findViewById(R.id.tab_tool_tv);
        // The parent layout of the patient tab, which holds all four tabs.
        primaryGuideView = (View) tabPatientList.getParent();

        //顶部
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Enabling home-as-up makes the toolbar create its default up icon, which the next line
        // saves before the menu icon replaces it.
        actionBar.setDisplayHomeAsUpEnabled(true);
        navigationIcon = toolbar.getNavigationIcon(); // 保存最初的 navigationIcon

        toolbar.setNavigationIcon(R.drawable.system_menu_icon);

        // 抽屉
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.nav_view);
        // The drawer's first header view holds all the login widgets looked up below.
        View headerView = navigationView.getHeaderView(0);     // 获取侧滑菜单的头部
        loggedInInfo = headerView.findViewById(R.id.ll_logined_info);
        loadingProgress = headerView.findViewById(R.id.progress_loading);
        loginButton = headerView.findViewById(R.id.btn_login);
        logoutButton = headerView.findViewById(R.id.btn_logout);         //注销按钮
        accountSettingButton = headerView.findViewById(R.id.btn_account_setting);
        accountText = headerView.findViewById(R.id.tv_account);

        //登录相关控件默认隐藏
        loadingProgress.setVisibility(View.GONE);
        loggedInInfo.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        logoutButton.setVisibility(View.GONE);
        accountSettingButton.setVisibility(View.GONE);

        //菜单
        Menu menu = navigationView.getMenu();
        settingsItem = menu.findItem(R.id.menu_settings);
        patientArchiveItem = menu.findItem(R.id.menu_patient_archive);
        dbManagerItem = menu.findItem(R.id.menu_db_manager);
        explainItem = menu.findItem(R.id.menu_explain);
        aboutItem = menu.findItem(R.id.menu_about);

        //右下角按钮
        addButton = findViewById(R.id.floatbtn_add);
        patientEmptyTip = findViewById(R.id.ll_patient_empty_tip);
        patientEmptyTip.setVisibility(View.GONE);
        todoCountView = findViewById(R.id.tv_todo_count);
        todoCountView.setVisibility(View.GONE);

        //添加底部导航栏tab点击事件
        tabPatientList.setOnClickListener(this);
        tabTodoList.setOnClickListener(this);
        tabNote.setOnClickListener(this);
        tabTool.setOnClickListener(this);

        //添加抽屉状态变更事件
        drawerLayout.addDrawerListener(this);

        loginButton.setOnClickListener(new LoginClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        accountSettingButton.setOnClickListener(new AccountSettingClickListener(this));

        //添加菜单点击事件
        MenuClickListener menuClickListener = new MenuClickListener();
        settingsItem.setOnMenuItemClickListener(menuClickListener);
        patientArchiveItem.setOnMenuItemClickListener(menuClickListener);
        dbManagerItem.setOnMenuItemClickListener(menuClickListener);
        explainItem.setOnMenuItemClickListener(menuClickListener);
        aboutItem.setOnMenuItemClickListener(menuClickListener);

        //初始化fragment对象，并添加fragment到当前控件
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On a new activity instance these fields are always null, so each check creates a new
        // fragment and all four are added to R.id.content in tab order.
        if (patientListFragment == null) {
            patientListFragment = new PatientListFragment();
        }
        transaction.add(R.id.content, patientListFragment);
        if (todoFragment == null) {
            todoFragment = new GroupFragment();
        }
        transaction.add(R.id.content, todoFragment);
        if (noteFragment == null) {
            noteFragment = new NoteFolderFragment();
        }
        transaction.add(R.id.content, noteFragment);
        if (toolFragment == null) {
            toolFragment = new ToolFragment();
        }
        transaction.add(R.id.content, toolFragment);
        transaction.commit();

        //默认显示第一页
        showPage(0);

        //初始化ImageLoader
        Context context = getApplicationContext();
        // The image loader is a process-wide singleton, so it is set up with the application
        // context and not the activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        //BACKUP的COS上传下载管理器
        CosBackupfileBucketManager backupBucketManager = CosBackupfileBucketManager.getInstance();
        Context backupContext = getApplicationContext();
        Log.d("CosBackupfileBucketManager", "CosBackupfileBucketManager::init");
        // Both managers get their own CosXmlService built from identical settings (region
        // ap-chongqing, HTTPS on, QUIC off, debug on) and their own credential provider; the
        // service is stored on the singleton so onDestroy can release it.
        CosXmlServiceConfig backupConfig = new CosXmlServiceConfig.Builder().setRegion("ap-chongqing").setDebuggable(true)
                .isHttps(true).enableQuic(false).builder();
        backupBucketManager.cosXmlService = new CosXmlService(backupContext, backupConfig, backupBucketManager.credentialProvider);

        //APK的COS上传下载管理器
        CosApkBucketManager apkBucketManager = CosApkBucketManager.getInstance();
        Context apkContext = getApplicationContext();
        Log.d("CosApkBucketManager", "CosApkBucketManager::init");
        CosXmlServiceConfig apkConfig = new CosXmlServiceConfig.Builder().setRegion("ap-chongqing").setDebuggable(true)
                .isHttps(true).enableQuic(false).builder();
        apkBucketManager.cosXmlService = new CosXmlService(apkContext, apkConfig, apkBucketManager.credentialProvider);

        // getReadableDatabase opens, or creates, the database before its version is read for the
        // log.
        Log.d("HomeActivity","DBVERSION:" + dbHelper.getReadableDatabase().getVersion());

        //首次使用时显示添加病人的引导
        SharedPreferences settings = getSharedPreferences("Config", MODE_PRIVATE);
        boolean bPlayedGuild_patient = settings.getBoolean("bPlayedGuild_patient", false);
        if (!bPlayedGuild_patient) {
            // Posting defers the guide until after the first layout pass, so the add button has a
            // size and position to highlight.
            addButton.post(new Runnable() {
                @Override
                public void run() {
                    // 设置引导目标的属性
                    GuideViewBuilder builder = new GuideViewBuilder();
                    builder.setTargetView(addButton);          //组件按钮
                    builder.setAlpha(100);
                    builder.setHighlightShape(GuideViewBuilder.CIRCLE);

                    //设置回调对象
                    RecyclerGuideListener callback = new RecyclerGuideListener(HomeActivity.this);

                    builder.addComponent(new AddPatientComponent());

                    // 设置回调
                    builder.setVisibilityListener(callback);
                    builder.build().show(HomeActivity.this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The managers are singletons that outlive this activity, so their services are released
        // and cleared here; the next onCreate then gives each one a new service.
        super.onDestroy();
        CosBucketManager backupBucketManager = CosBackupfileBucketManager.getInstance();
        CosXmlBaseService backupService = backupBucketManager.cosXmlService;
        if (backupService != null) {
            backupService.release();
            backupBucketManager.cosXmlService = null;
        }
        CosBucketManager apkBucketManager = CosApkBucketManager.getInstance();
        CosXmlBaseService apkService = apkBucketManager.cosXmlService;
        if (apkService != null) {
            apkService.release();
            apkBucketManager.cosXmlService = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("HomeActivity", "onResume: ");
        //根据待办事项计数更新红点
        Log.d("HomeActivity","updateTodoCountRedPoint...");
        // Runs on every resume, so the red dot updates after returning from any other screen. It
        // adds the unchecked counts for list types 3 and 4; for example, 60 plus 45 gives 105,
        // which is shown as 99+, and a total of 0 hides the dot.
        int count = 0;
        count += todoCounter.countUncheckedByListType(3);
        count += todoCounter.countUncheckedByListType(4);
        Log.d("HomeActivity", "updateTodoCountRedPoint: count:" + count);
        todoCountView.setText(count > 99 ? "99+" : String.format("%d", count));
        todoCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建菜单项函数
     *
     * @param menu 菜单对象
     * @return 是否显示菜单
     * 在该函数中，我们允许创建菜单项，通过填充 menu 参数创建自定义菜单
     * 如果返回 true，则表示菜单将显示出来
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The patient filter item's default action view is replaced by a custom button labelled
        // with the current filter. Tapping it opens a popup anchored on that action view, and
        // choosing all, in or out sets both the fragment's filter and the button text. The popup
        // handler returns false in every branch, and an unknown item changes nothing.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        //初始化“病人列表”过滤按钮
        final MenuItem filterItem = menu.findItem(R.id.menuitem_filter);
        LayoutInflater inflater = getLayoutInflater();
        View toolbarCustomView = inflater.inflate(R.layout.filter_button, null);
        filterButton = toolbarCustomView.findViewById(R.id.button_filter);
        filterButton.setText("所有");
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(HomeActivity.this, filterItem.getActionView());
                popup.getMenuInflater().inflate(R.menu.patient_filter_menu, popup.getMenu()); // 指定PopupMenu需要显示的菜单项
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        //根据点击的项目改变FilterButton的标题
                        if (item.getItemId() == R.id.all) {
                            patientListFragment.setFilter("all");
                            filterButton.setText("所有");
                        } else if (item.getItemId() == R.id.in) {
                            patientListFragment.setFilter("in");
                            filterButton.setText("在院");
                        } else if (item.getItemId() == R.id.out) {
                            patientListFragment.setFilter("out");
                            filterButton.setText("出院");
                        } else return false;

                        return false;
                    }
                });
                popup.show();
            }
        });

        filterItem.setActionView(filterButton); // 替换默认按钮
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Stored on every prepare, so updateMenuVisibility always works on the menu the toolbar is
        // about to show.
        optionsMenu = menu;
        updateMenuVisibility();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every item counts as handled here, including unknown IDs, which
        // do nothing.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.menuitem_create_group_node: {
                GroupFragment fragment = todoFragment;
                // The group dialog limits the name to 200 characters and cannot be closed by a tap
                // outside it, so only the cancel or create buttons dismiss it; CreateGroupListener
                // reads the text and closes the dialog itself.
                AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
                View view = View.inflate(fragment.getActivity(), R.layout.layout_alert_todo_create_group, null);
                ((TextView) view.findViewById(R.id.title)).setText("创建组");
                EditText editText = view.findViewById(R.id.edittext);
                AppUtils.setMaxLength(editText, 200);
                view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogListener(fragment, dialog));
                Button saveButton = view.findViewById(R.id.btn_save);
                saveButton.setText("创建组");
                saveButton.setOnClickListener(new CreateGroupListener(fragment, editText, dialog));
                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            }

            case R.id.menuitem_create_list_node: {
                GroupFragment fragment = todoFragment;
                // Built like the group dialog, but no length limit is set on the list name here.
                AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
                View view = View.inflate(fragment.getActivity(), R.layout.layout_alert_todo_create_list, null);
                EditText editText = view.findViewById(R.id.edittext);
                view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogListener(fragment, dialog));
                view.findViewById(R.id.btn_save).setOnClickListener(new CreateListListener(fragment, editText, dialog));
                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            }

            case R.id.menuitem_note_create_folder: {
                NoteFolderFragment fragment = noteFragment;
                // The folder name is limited to 800 characters, and cancel goes through
                // DismissOrEditorColorListener with mode 0 instead of DismissDialogListener.
                AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
                View view = View.inflate(fragment.getActivity(), R.layout.layout_alert_note_create_folder, null);
                EditText editText = view.findViewById(R.id.edittext);
                AppUtils.setMaxLength(editText, 800);
                view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissOrEditorColorListener(dialog, 0));
                view.findViewById(R.id.btn_save).setOnClickListener(new CreateFolderListener(fragment, editText, dialog));
                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            }

            case R.id.menuitem_note_recyclebin: {
                Fragment fragment = noteFragment;
                // Launched from the note fragment rather than the activity, so request 13 is
                // delivered to that fragment's onActivityResult.
                fragment.startActivityForResult(new Intent(fragment.getActivity(), NoteRecycleBinActivity.class),
                        13, null);
                break;
            }

            default:
                break;
        }
        return true;
    }


    @Override
    public void onClick(View v) { // 点击事件
        // Any click first un-highlights every tab, and showPage does the same again; a view ID
        // outside the four tabs therefore leaves all tabs unhighlighted and the current page in
        // place.
        resetTabIcons();
        switch (v.getId()) {
            case R.id.tab_patient_list:
                showPage(0);
                break;
            case R.id.tab_todo_list:
                showPage(1);
                break;
            case R.id.tab_note:
                showPage(2);
                break;
            case R.id.tab_tool:
                showPage(3);
                break;
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        System.out.println("onDrawerOpened");
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        System.out.println("onDrawerClosed");
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        System.out.println("onDrawerStateChanged: "+ newState);
    }
}
