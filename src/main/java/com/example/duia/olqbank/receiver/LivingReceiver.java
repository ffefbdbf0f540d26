/*
 * Routes broadcasts from the live-class module. The package name plus ".living.receiverumeng"
 * opens the feedback screen; any other action is dispatched on the int extra "receiver_operator".
 * Operator 0, which is also the value when the extra is missing, opens the login screen. Operator
 * 1 logs analytics events and opens the consult chat, and other values are ignored.
 */
package com.example.duia.olqbank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.xn.XnChat;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.user_centre.OlqbankLoginActivity_;
import com.example.duia.olqbank.ui.user_centre.UmengFeedBackActivity;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

public class LivingReceiver extends BroadcastReceiver {
	public LivingReceiver() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This is read before the action check, although only the non-feedback path uses it; the
		// default of 0 means login.
		int tag = intent.getIntExtra("receiver_operator",0);
		String action = intent.getAction();

		if((context.getPackageName() + ".living.receiverumeng").equals(action)){
				Intent intent1 = new Intent(context,UmengFeedBackActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
		}else{
			switch(tag){
				case 0:
						//去登陆
						Intent intent1 = new Intent(context, OlqbankLoginActivity_.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);
					break;
				case 1:
					//start xiaoneng
					MobclickAgent.onEvent(context, "小能咨询", "公开课和优惠卷");
					Map<String,String> map=new HashMap<String,String>();
					map.put("Where", "Living");
					MobclickAgent.onEvent(context,"XNChat", map);
					// The entry type is set before showConsult opens the chat. margintop defaults
					// to 0, and bgurl is null when absent.
					XnChat.setEntryType(1);
					UserSession.showConsult(context,"报班咨询" ,intent.getIntExtra("margintop",0),intent.getStringExtra("bgurl"));
					// The chat is bound to the live SDK activity only while its static getter
					// returns one.
					if(LivingSDKActivity.getSdkActivity()!=null){
						XnChat.bindActivity(LivingSDKActivity.getSdkActivity());
					}
					break;
			}
		}
	}
}
