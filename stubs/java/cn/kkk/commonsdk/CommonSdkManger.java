// Stand-in for the channel's sign-in and billing SDK: it logs what it is handed, signs in a local
// guest account, and answers each charge unpaid unless a test's own call to setPaid says paid.
package cn.kkk.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.kkk.commonsdk.api.CommonSdkCallBack;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;
import cn.kkk.commonsdk.entry.CommonSdkInitInfo;

public class CommonSdkManger {
	private static final CommonSdkManger instance = new CommonSdkManger();
	private static boolean paid;

	public static CommonSdkManger getInstance() {
		return instance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private static void log(String msg) {
		Log.d("CommonSdkManger", msg);
	}

	public void initCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
		log("initCommonSdk " + info);
		callBack.onFinish("", 0);
	}

	public void showLoginView(Activity activity, Object extra, CommonSdkCallBack callBack) {
		SharedPreferences prefs = activity.getSharedPreferences("commonsdk_guest", Context.MODE_PRIVATE);
		String userId = prefs.getString("userId", null);
		if (userId == null) {
			userId = "guest" + System.currentTimeMillis();
			prefs.edit().putString("userId", userId).commit();
		}
		String json = "{\"userId\":\"" + userId + "\",\"userName\":\"Guest\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\"}";
		log("showLoginView " + json);
		callBack.onFinish(json, 0);
	}

	public void showChargeView(Activity activity, CommonSdkChargeInfo info, CommonSdkCallBack callBack) {
		log("showChargeView " + info + " paid=" + paid);
		callBack.onFinish("", paid ? 0 : 1);
	}

	public void controlFlowView(Activity activity, boolean show) {
		log("controlFlowView " + show);
	}

	public void setGolds(int golds) {
		log("setGolds " + golds);
	}

	public void sendExtendData(Activity activity, CommonSdkExtendData data) {
		log("sendExtendData " + data);
	}

	public void DoRelease(Activity activity) {
		log("DoRelease");
	}
}
