/*
 * Checks reminder pushes end to end against LocalAppServer. A reminder set on the detail screen
 * schedules delayed work, and when that work runs, a JSON message is recorded in the server's
 * pushes. setUp empties the server's pushes and tokens and installs a test WorkManager with a
 * SynchronousExecutor, so work state can be read right after it runs. login always registers t1
 * for PHONE on the server but stores whatever token it is given in the app, which lets a test make
 * the two disagree. The second test enqueues PushMsgWorker directly with hand-built input data.
 */
package com.ralrenor.doctortodo.todo;

import static com.ralrenor.doctortodo.todo.TodoScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.push.vivo.PushMsgWorker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.UUID;

import app.account.AccountStorage;
import app.todo.store.TodoAlarmDao;
import appserver.AppServer;
import appserver.LocalAppServer;

/** A due reminder is pushed through the push server stand-in; the worker's retry and failures. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String PHONE = "13800138000";
    Application app = RuntimeEnvironment.getApplication();
    AppServer server;
    WorkManager workManager;

    @Before
    public void setUp() throws Exception {
        server = LocalAppServer.get();
        // The server's records are cleared so each test counts only its own pushes and tokens.
        server.pushes.clear();
        server.tokens.clear();
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        workManager = WorkManager.getInstance(app);
    }

    /** The server gave PHONE the token t1; the app holds the token given. */
    void login(String token) {
        server.tokens.put(PHONE, "t1");
        AccountStorage.saveAccount(app, PHONE, token);
    }

    @Test
    public void dueReminderIsPushedAndItsClickOpensTheItem() throws Exception {
        login("t1");
        TodoListActivity list = openList(home(), "临时事项列表");
        // The text repeats 复查血常规 21 times, which is 105 characters and long enough to be cut.
        String text = new String(new char[21]).replace("\0", "复查血常规");
        add(list, text);
        TodoDetailActivity d = openDetail(list, 0);
        d.findViewById(R.id.alarm).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The three_hour preset stores an alarm whose workRequestId names the delayed work. No
        // push exists until that delay is met.
        popup.getMenu().performIdentifierAction(R.id.three_hour, 0);
        UUID id = UUID.fromString(new TodoAlarmDao(d).findByTodoId(1).workRequestId);
        assertEquals(0, server.pushes.size());

        // setInitialDelayMet releases the work at once. With the synchronous executor, it has
        // already succeeded on the next line.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(id);
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(id).get().getState());
        assertEquals(1, server.pushes.size());
        JSONObject push = server.pushes.get(0);
        assertEquals("t1", push.getString("authToken"));
        assertEquals("医生TODO", push.getString("title"));
        // over 100 wide characters are cut to 48 and "..."
        assertEquals(text.substring(0, 48) + "...", push.getString("content"));

        // skipContent holds an intent URI. Parsed back, it opens the detail screen on the same
        // item, as the text check below shows.
        Intent click = Intent.parseUri(push.getString("skipContent"), Intent.URI_INTENT_SCHEME);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("vpushscheme://com.vivo.pushtest/detail"));
        assertEquals(TodoDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        TodoDetailActivity opened = Robolectric.buildActivity(TodoDetailActivity.class, click).setup().get();
        assertEquals(text, ((TextView) opened.findViewById(R.id.textview)).getText().toString());
    }

    WorkInfo run(long todoId, String content) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushMsgWorker.class).setInputData(new Data.Builder()
                .putString("date", "2026-01-01 08:00:00").putLong("todo_id", todoId).putString("content", content).build()).build();
        workManager.enqueue(request).getResult().get();
        return workManager.getWorkInfoById(request.getId()).get();
    }

    @Test
    public void workerRetriesLoggedOutAndFailsOnBadInputOrRefusal() throws Exception {
        WorkInfo loggedOut = run(1, "抽血");
        // With no account saved, the worker asks for a retry: after one attempt, the work is back
        // to ENQUEUED.
        assertEquals(WorkInfo.State.ENQUEUED, loggedOut.getState());
        assertEquals(1, loggedOut.getRunAttemptCount());
        login("t1");
        assertEquals(WorkInfo.State.FAILED, run(0, "抽血").getState());
        assertEquals(WorkInfo.State.FAILED, run(1, "").getState());
        login("stale");
        // A token that differs from the one the server holds for PHONE is refused. The work fails,
        // and nothing is recorded.
        assertEquals(WorkInfo.State.FAILED, run(1, "抽血").getState());
        assertTrue(server.pushes.isEmpty());
        login("t1");
        // With matching tokens, the same input succeeds.
        assertEquals(WorkInfo.State.SUCCEEDED, run(1, "抽血").getState());
    }
}
