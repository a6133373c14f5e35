/*
 * Sets up Umeng analytics and push in two stages. preInit configures the ACCS client with tag
 * "default" and pre-initializes the common SDK. init fully initializes it, sets automatic page
 * collection, registers for push and saves the device token. In the main process it also registers
 * the device-maker push channels. Outside the main process preInit calls init itself, while in the
 * main process the caller must call init afterwards, as MyApplication does.
 */
package com.telrevik.smartproperty;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.telrevik.smartproperty.utils.SPUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {

    private static final String TAG = PushHelper.class.getSimpleName();

    public static void preInit(Context context) {
        // A failure in the ACCS setup only prints its stack trace, so the common SDK
        // pre-initialization below still runs.
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + "YOUR_UMENG_APPKEY");
            builder.setAppSecret("YOUR_UMENG_MESSAGE_SECRET");
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            // This uses the same tag as the builder above, so push registration uses that ACCS
            // configuration.
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "Umeng");
        // Only secondary processes finish initialization here, because the main process calls init
        // separately.
        if (!isMainProcess(context)) {
            init(context);
        }
    }

    public static void init(Context context) {
        /* 初始化友盟基础库 */
        UMConfigure.init(
                context,
                "YOUR_UMENG_APPKEY",
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        /* 页面数据采集模式设置为AUTO */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        /* 注册推送服务并保存deviceToken */
        PushAgent.getInstance(context)
                .register(
                        new IUmengRegisterCallback() {
                            @Override
                            public void onSuccess(String deviceToken) {
                                // Each successful registration overwrites the stored token under
                                // key "deviceToken" in the "umeng" store.
                                SPUtils.getInstance("umeng").put("deviceToken", deviceToken);
                                // 注册成功会返回device token
                                Log.i(TAG, "deviceToken --> " + deviceToken);
                            }

                            @Override
                            public void onFailure(String code, String desc) {
                                // A failure is only logged: there is no retry, and any token
                                // stored earlier is kept.
                                Log.e(TAG, "u-push register failure：--> code:" + code + ",desc:" + desc);
                            }
                        });
        /* 只在主进程做设备厂商注册 */
        if (isMainProcess(context)) {
            // Secondary processes skip the device-maker channels and get only the base push
            // registration.
            registerDeviceChannel(context);
        }
    }

    /**
     * 设备厂商通道注册
     *
     * @param context
     */
    private static void registerDeviceChannel(Context context) {
        /* 小米通道 */
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        /* 华为通道 */
        HuaWeiRegister.register((Application) context.getApplicationContext());
        /* 魅族通道 */
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        /* oppo通道 */
        OppoRegister.register(
                context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        /* vivo通道 */
        VivoRegister.register(context);
    }

    /**
     * @param context
     * @return 判断此进程是不是主进程
     */
    public static boolean isMainProcess(Context context) {
        // This delegates to the Umeng utility, so the result depends on its notion of the main
        // process.
        return UMUtils.isMainProgress(context);
    }
}
