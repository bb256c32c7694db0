/*
 * Background job that sends one to-do reminder as a push notification through the app's backend.
 * doWork reads the to-do id and text from the input data and shortens long text to fit the
 * notification summary. It then builds the JSON message, posts it with the stored account token
 * and turns the backend reply into a WorkManager result. Outcomes are kept in a single int: 1
 * becomes success, and -1 (no logged-in account) becomes retry so the job runs again later. Every
 * other path, including any exception, becomes failure.
 */
package com.ralrenor.doctortodo.push.vivo;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.listeners.UrlConstants;

import network.HttpRequest;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountManager;
import app.account.AccountStorage;

/**
 * 通过后端API发送vivo推送消息
 */

public class PushMsgWorker extends Worker {

    public PushMsgWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
    // Logs the work request id so a run can be matched to the job that was enqueued.
    Log.d("PushMsgWorker", "PushMsgWorker: "+workerParams.getId());
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("PushMsgWorker", "doWork: "+getInputData().getString("date"));

        // A missing id reads as 0, so the check below rejects both absent and non-positive ids
        // before any network work starts.
        long todoId = getInputData().getLong("todo_id", 0);
        String content = getInputData().getString("content");
        if (todoId <= 0 || content == null || content.isEmpty())
            return Result.failure();

        // 1 means the backend accepted the push, -1 means no logged-in account, and 0 means any
        // failure; the end of doWork maps these to success, retry and failure.
        int outcome;

        try {
            if (!AccountManager.getInstance().isLoggedIn()) {
                outcome = -1;
            } else {
                // Rough display width: characters from 0x01 to 0x7e count half and all others
                // count one. So 150 ASCII letters weigh 75 and are not shortened, while 120
                // Chinese characters weigh 120 and go on to the trimming step.
                double weight = 0.0d;
                for (int i=0; i<content.length(); i++)
                    weight += content.charAt(i)>0x00 && content.charAt(i)<0x7f ?0.5d: 1.0d;

                //弹出消息摘要太长是显示不全的, 这里做裁剪操作
                if (Math.round(weight) > 100) {
                    StringBuffer word = new StringBuffer();
                    // The second pass works on the trimmed text and counts code points of 161 or
                    // more as two units and the rest as one.
                    char[] ch = content.trim().toCharArray();
                    int characters = 0;
                    for (int i = 0; i < ch.length; i++) {
                        if (ch[i] >= 161)
                            characters = characters + 2;
                        else
                            characters = characters + 1;
                    }
                    if (characters > 100 ) {
                        characters = 0;
                        // Recounts from zero and copies characters until the next one would push
                        // the total plus three units for the ellipsis above 100. For 120 Chinese
                        // characters, the 49th brings the count to 98 and 98+3 exceeds 100, so 48
                        // characters are kept and "..." is added.
                        for (int i = 0; i < ch.length; i++) {
                            if (ch[i] >= 161)
                                characters = characters + 2;
                            else
                                characters = characters + 1;
                            if (characters + 3 > 100)  { //字符+...总长
                                break;
                            } else {
                                word.append(ch[i]);
                            }
                        }
                        content = word.append("...").toString();
                    }
                }

                JSONObject jsonObject= new JSONObject();

                try {
                    jsonObject.put("appId", "YOUR_VIVO_APP_ID");
                    jsonObject.put("regId", null);
                    jsonObject.put("notifyType", 4);
                    jsonObject.put("title", "医生TODO");            //标题
                    jsonObject.put("content", content);
                    jsonObject.put("timeToLive", 86400);
                    jsonObject.put("skipType", 4);
                    jsonObject.put("skipContent", String.format("intent://com.vivo.pushtest/detail?#Intent;scheme=vpushscheme;component=com.ralrenor.doctortodo/.todo.TodoDetailActivity;l.todo_id=%d;end", todoId));  //点击通知后打开的待办详情页
                    jsonObject.put("classification", 1);
                    // A new UUID is made on every run, so a retried job sends a fresh request id.
                    jsonObject.put("requestId", UUID.randomUUID().toString());    //请求Id，用来唯一标识一次请求
                    jsonObject.put("pushMode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return Result.failure();
                }

                String requestBody = jsonObject.toString();
                //发送HTTP调用
                try {

                    HttpRequest request = new HttpRequest(UrlConstants.vivoSendUrl);
                    request.tag = this;
                    // The header value is the token stored with the account on this device.
                    request.headers.add("authToken", AccountStorage.loadAccount(getApplicationContext()).get("token"));
                    request.setBody(requestBody);
                    Response response = request.execute();

                    if (response.isSuccessful()) {
                        String s = response.body().string();
                        Log.d("PushMsgWorker", "pushMsg response: "+s);

                        // Only a 2xx reply gets here; a body that is not JSON or that lacks result
                        // throws JSONException, and the job ends as failure.
                        JSONObject dataJson= new JSONObject(s);
                        // 执行结果码, 0为执行成功
                        if (dataJson.getInt("result") == 0) {
                            Log.d("PushMsgWorker", "pushMsg onSuccess: taskId:"+dataJson.getString("taskId"));
                            outcome = 1;
                        } else {
                            // On rejection, the invalidUser object is read only for logging; the
                            // outcome is failure either way.
                            dataJson.getString("desc");
                            JSONObject invalidRegObject =dataJson.getJSONObject("invalidUser");      //无效的用户
                            if (invalidRegObject != null) {
                                Log.d("PushMsgWorker", "pushMsg invalidUser: status:"
                                        +invalidRegObject.getInt("status")+", userid:"
                                        +invalidRegObject.getString("userid"));
                            }
                            outcome = 0;
                        }
                    } else {
                        Log.d("PushMsgWorker", "pushMsg response is failed");
                        // Closes the response on the non-2xx path, where the body is not read.
                        response.close();
                        outcome= 0;
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                    Log.d("PushMsgWorker", "pushMsg: IOException:"+e.getMessage());
                    outcome = 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("PushMsgWorker", "pushMsg: JSONException:"+e.getMessage());
                    outcome = 0;
                }

            }
        } catch (Exception e) { //运行时RuntimeException
            e.printStackTrace();
            outcome = 0;
        }

        // Only a missing login leads to retry; send errors are not retried.
        if (outcome == 1) {
            return Result.success();
        } else if (outcome == -1) {
            return Result.retry();
        } else {
            return Result.failure();
        }

    }
}
