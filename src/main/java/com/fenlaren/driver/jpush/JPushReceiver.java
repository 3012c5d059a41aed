/*
 * Forwards custom push messages as plain strings on the default EventBus, where subscribers react
 * to the flag text.
 */
package com.fenlaren.driver.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlaren.driver.utils.AppConstant;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息：把消息携带的标识（新订单、抢单成功、后台派单）转给页面；休息时不接新订单
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String flag = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            // Null messages are dropped. A message equal to AppConstant.JPushOrder is posted only
            // while AppConstant.IsWorking is true, and any other message is always posted.
            if (flag != null && (AppConstant.IsWorking || !AppConstant.JPushOrder.equals(flag))) {
                EventBus.getDefault().post(flag);
            }
        }
    }
}
