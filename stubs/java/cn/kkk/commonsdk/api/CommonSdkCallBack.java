// Stand-in for the channel SDK's callback.
package cn.kkk.commonsdk.api;

public interface CommonSdkCallBack {
	void onFinish(String data, int statusCode);
}
