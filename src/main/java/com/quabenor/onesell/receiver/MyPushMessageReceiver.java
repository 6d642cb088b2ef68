/*
 * Receives push SDK callbacks and turns them into app actions. A successful bind uploads the
 * channel id to the user profile when someone is logged in, and a failed bind retries after two
 * seconds. Pass-through messages are parsed into PushMessage and shown as a custom RemoteViews
 * notification, with a plain notification of the raw text when that fails. Arrived and clicked
 * notifications both open StartActivity with the title and description as extras; the tag and
 * unbind callbacks do nothing.
 */
package com.quabenor.onesell.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.activity.StartActivity;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.PushMessage;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * Read from the application when this receiver object is created, not in each callback, so a
     * login or logout after that point is not seen here.
     */
    public TbUser userInfo = OnesellApplication.getInstance().getCurrentUser();

    public OnesellApplication application = OnesellApplication.getInstance();

    public static final int NOTIFY_ID = 0x000;

    /**
     * Set in showNotify and used as the tap target of the custom notification.
     */
    Intent resultIntent = null;


    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param userId
     *            应用user id。errorCode非0时为null
     * @param channelId
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     * @return none
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {

        // Only errorCode 0 carries a usable channelId; on any other code the ids are null and
        // binding is retried instead.
        if (errorCode == 0) {
            // 绑定成功
            if (userInfo != null) {
                // Only the channel id is sent, which lets the server address this device for
                // single-device pushes.
                Map<String, String> params = new HashMap<String, String>();

                params.put("baiduPushChannelId", channelId);

                // No loading dialog is shown for this call. A success response needs no action,
                // and a failed request falls back to the default failure toast of LoadDatahandler.
                UserAPI.changeUserInfoAPI(
                        params,
                        new GJAsyncHttpResponseHandler(context, false,
                                new TypeToken<Response<TbUser>>() {
                                }.getType(),
                                new LoadDatahandler() {
                                    @Override
                                    public void onSuccess(final Response result) {
                                        if (result.getIsSuccess() == true) {

                                        }
                                    }
                                }));
            }

        } else {
            // 绑定失败时延时重新绑定
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Restarts binding 2000 ms after the failure; its result arrives in onBind
                    // again, which can schedule another retry the same way.
                    PushManager.startWork(context,
                            0,
                            "YOUR_BAIDU_PUSH_API_KEY");
                }
            }, 2000);
        }

    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        try {
            // The payload is expected to be JSON matching PushMessage. A syntax error, or a null
            // result from empty input that then fails inside showNotify, lands in the catch block
            // below.
            PushMessage pushMessage = new Gson().fromJson(message,
                    new TypeToken<PushMessage>() {
                    }.getType());
            showNotify(pushMessage);
        } catch (Exception e) {
            // Fallback path: shows the raw message text in a plain notification that opens
            // StartActivity when tapped.
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) application
                    .getSystemService(ns);
            // 创建一个Notification
            int icon = R.mipmap.logo;
            CharSequence tickerText = "灵零购提示";
            long when = System.currentTimeMillis();
            // Uses the older Notification constructor with setLatestEventInfo rather than the
            // builder used in showNotify.
            Notification notification = new Notification(icon, tickerText, when);
            // 设置通知显示的参数
            Context appContext = application.getApplicationContext();
            CharSequence contentTitle = "灵零购来消息啦~";
            CharSequence contentText = message;

            PendingIntent contentIntent = PendingIntent.getActivity(
                    application, 1, new Intent(application, StartActivity.class), 0);
            notification.setLatestEventInfo(appContext, contentTitle, contentText,
                    contentIntent);

            // Id 1 differs from the 200 used by showNotify, so a fallback notification and a
            // custom one can be shown side by side. Each new fallback replaces the previous one.
            mNotificationManager.notify(1, notification);
        }

    }

    // 自定义显示
    private void showNotify(PushMessage pushMessage) {
        // Builds the notification from the notification_bar layout with the app icon, a fixed
        // title and the message's info text.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                application);
        // 创建RemoteView对象
        RemoteViews mRemoteViews = null;
        mRemoteViews = new RemoteViews(application.getPackageName(),
                R.layout.notification_bar);

        // 为控件设置属性
        mRemoteViews.setImageViewResource(R.id.custom_show_icon,
                R.mipmap.logo);

        mRemoteViews.setTextViewText(R.id.show_custom_title, "灵零购");

        mRemoteViews.setTextViewText(R.id.show_custom_message,
                pushMessage.getInfo());

        if (userInfo != null) {
            resultIntent = new Intent(application, StartActivity.class);
        } else {
            resultIntent = new Intent(application, StartActivity.class);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(application, 1,
                resultIntent, 0);

        // The setContentIntent in this chain is replaced by the later call with contentIntent, so
        // a tap opens StartActivity. The second setDefaults replaces the first, giving sound plus
        // vibration.
        mBuilder.setContent(mRemoteViews)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
                .setWhen(System.currentTimeMillis())
                .setTicker(pushMessage.getInfo()).setPriority(Notification.PRIORITY_DEFAULT).setDefaults(Notification.DEFAULT_SOUND)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setOngoing(true).setSmallIcon(R.mipmap.logo);


        mBuilder.setContentIntent(contentIntent);
        Notification notify = mBuilder.build();
        // setOngoing(true) keeps the notification from being swiped away; adding FLAG_AUTO_CANCEL
        // makes a tap remove it.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 200 means each new message replaces the previous custom notification rather
        // than stacking.
        application.getNotificationManager().notify(200, notify);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {

        // 显示自定义消息的代码
        Intent aIntent = new Intent();
        // NEW_TASK is required to start an activity from a receiver context, which is not an
        // Activity. StartActivity opens as soon as the notification arrives, without waiting for a
        // tap.
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aIntent.setClass(context, StartActivity.class);
        aIntent.putExtra("notification_title", title);
        aIntent.putExtra("notification_content", description);
        context.startActivity(aIntent);
    }

    /**
     * 获取点击通知开始Activity的PendingIntent
     *
     * @param flags
     * @return
     */
    public PendingIntent getDefalutIntent(int flags) {

        // Returns a PendingIntent around an empty Intent, using request code 1 and the caller's
        // flags.
        return PendingIntent.getActivity(application, 1,
                new Intent(), flags);
    }

    /**
     * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        Intent aIntent = new Intent();
        // Launches the same way as onNotificationArrived; the title and description extras let
        // StartActivity read the tapped notification's content.
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aIntent.setClass(context, StartActivity.class);
        aIntent.putExtra("notification_title", title);
        aIntent.putExtra("notification_content", description);
        context.startActivity(aIntent);


    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

}
