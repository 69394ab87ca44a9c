/*
 * Connects the game's MofangAPI handler callbacks to the CommonSdkManger channel SDK. onCreate
 * registers this activity as the login, common, events and pay handler and then initializes the
 * SDK. A login request opens the SDK login view and forwards a successful result to MofangAPI's
 * login delegate. onLoginCompleted then stores the user, server and identity ids, which the pay,
 * role-report and resume paths read later. A pay request first posts the player and amount to the
 * order-creation URL, and opens the SDK charge view only after the server returns code 0 with an
 * order id.
 */
package com.synodex.slg.tank;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import cn.kkk.commonsdk.CommonSdkManger;
import cn.kkk.commonsdk.api.CommonSdkCallBack;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;
import cn.kkk.commonsdk.entry.CommonSdkInitInfo;

import com.ixbetro.push.BasePushActivity;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallShell;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.StringUtil;
import com.mofang.api.ICommonHandler;
import com.mofang.api.IEventsHandler;
import com.mofang.api.ILoginHandler;
import com.mofang.api.IPayHandler;
import com.mofang.api.MofangAPI;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Ixbetro_YouMiActivity extends BasePushActivity implements
		IEventsHandler, ILoginHandler, ICommonHandler, IPayHandler {

	/**
	 * Read from Config with a built-in fallback, and handed to the charge view as the address that
	 * receives payment notifications.
	 */
	private final String callBackUrl = Config.instance().getString(
			"callBackUrl",
			"http://bridge.example/rh/xiaomi/notifyPay");
	/**
	 * The order-creation endpoint that onPay posts to before any charge view is opened.
	 */
	private final String createOrderUrl = Config.instance().getString(
			"createOrderUrl",
			"http://bridge.example/rh/xiaomi/createdOrder");

	/**
	 * These start empty (serverId "0", so getServerId returns 0 before login) and are overwritten
	 * by onLoginCompleted; uId is also set directly in the login callback.
	 */
	private String uId = "";// 登录后的id
	private String serverId = "0";// 区服id
	private String identityId = "";
	
	/**
	 * Created lazily on the UI thread by the first onPay and reused after that; the order-request
	 * callback dismisses it.
	 */
	private ProgressDialog loading = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shell calls of type ConsumeGold are routed to ConsumeGoldListener.toCall.
		ToCallShellListenerRegister.registerToCallShell(
				ToCallShell.ConsumeGold, new ConsumeGoldListener());
		// All four MofangAPI handler roles point at this activity, so every login, pay, exit and
		// event callback lands in the methods below.
		MofangAPI.setLoginHandler(this);
		MofangAPI.setCommonHandler(this);
		MofangAPI.setEventsHandler(this);
		MofangAPI.setPayHandler(this);
		
		CommonSdkInitInfo comnInitInfo = new CommonSdkInitInfo();
		comnInitInfo.setLandScape(false);// 是否横屏
		comnInitInfo.setChanleId(25);// 渠道号
		comnInitInfo.setLocation(0);
		comnInitInfo.setProductName("金币");
		comnInitInfo.setRate(10);// 充值比率
		// The init result is ignored, and nothing else in this class waits for it.
		CommonSdkManger.getInstance().initCommonSdk(
				Ixbetro_YouMiActivity.this, comnInitInfo,
				new CommonSdkCallBack() {

					@Override
					public void onFinish(String data, int statusCode) {

					}
				});
	}

	
	@Override
	public void onExit(com.mofang.api.EventArgs eventArgs) {
		CommonSdkManger.getInstance().DoRelease(Ixbetro_YouMiActivity.this);
	}

	@Override
	public int getServerId() {
		// Parses the stored string on every call, so a non-numeric serverId from login makes
		// Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(this.serverId);
	}
	
	@Override
	public String getIdentityId() {
		return identityId;
	}

	@Override
	public void onExitCanceled(com.mofang.api.EventArgs eventArgs) {
	}

	@Override
	public boolean isAccountManager() {
		return false;
	}

	@Override
	public void onAccountManage(com.mofang.api.EventArgs eventArgs) {
	}

	@Override
	public void onLogin(com.mofang.api.EventArgs eventArgs) {
		// 登录
		login();
	}

	@Override
	public void onLoginCompleted(com.mofang.api.EventArgs eventArgs) {
		// These three values are read later when building the order request, the charge info and
		// the role report.
		uId = eventArgs.getEventData("userId");
		serverId = eventArgs.getEventData("serverId");
		identityId = eventArgs.getEventData("identityId");
	}

	@Override
	public void onLoginError(com.mofang.api.EventArgs eventArgs) {
		// Shows the wait view again and reopens the SDK login view, so every login error leads to
		// another login attempt.
		MofangAPI.getCommonDelegate().showWaitView(3);
		login();
	}

	@Override
	public void onEvent(com.mofang.api.IEventsHandler.EventArgs eventArgs) {

	}

	// 登录
	private void login() {
		CommonSdkManger.getInstance().showLoginView(
				Ixbetro_YouMiActivity.this, null, new CommonSdkCallBack() {

					@Override
					public void onFinish(String data, int statusCode) {
						// Only status 0 is acted on; any other status forwards nothing to
						// MofangAPI.
						switch (statusCode) {
						case 0:
							try {
								JSONObject jsonObject = new JSONObject(data);
								Map<String, String> dataMap = new HashMap<String, String>();

								// The assignment inside the put stores the SDK's userId into uId
								// and also uses it as the map value.
								dataMap.put(
										"userId",
										(Ixbetro_YouMiActivity.this.uId = jsonObject
												.getString("userId")) + "");
								dataMap.put("userName",
										jsonObject.getString("userName"));
								// The sign is sent empty, and the SDK's "timestamp" field is
								// passed under the key "tstamp".
								dataMap.put("sign", "");
								dataMap.put("tstamp", jsonObject.getString("timestamp"));
								
								MofangAPI.getLoginDelegate().login(dataMap);
								MofangAPI.getCommonDelegate().hideWaitView();
							} catch (JSONException e) {
								e.printStackTrace();
								MofangAPI.getCommonDelegate().showToast(
										"登录失败，请重试！", Toast.LENGTH_SHORT);
							}
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void onPay(com.mofang.api.EventArgs eventArgs) {
		final String currencyId = eventArgs.getEventData("youmi");
		// Payment goes ahead only when the event carries a "youmi" entry; when it is absent, the
		// user just gets a notice.
		if(currencyId ==null){
			MofangAPI.getCommonDelegate().showToast("当前充值功能尚未开放，感谢您的关注！", Toast.LENGTH_SHORT);
		}
		else{
			// If the dialog is already showing, this call only dismisses it and sends no order
			// request; otherwise it shows the dialog and builds the request.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			} else {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loading == null) {
							loading = ProgressDialog.show(Ixbetro_YouMiActivity.this, "",
									"请求订单信息ing....");
							loading.setCancelable(true);
						} else {
							loading.show();
						}
					}
				});
				final String money = eventArgs.getEventData("money");
				final String gold = eventArgs.getEventData("gold");
				// The form mixes channel codes and the game key from Config, ids from login,
				// player data from the login delegate, and amounts from the pay event.
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("qdCode1", Config.instance().QD_Code1+""));
				params.add(new BasicNameValuePair("qdCode2", Config.instance().QD_Code2+""));
				params.add(new BasicNameValuePair("serverId", serverId));
				params.add(new BasicNameValuePair("playerId", identityId));
				params.add(new BasicNameValuePair("playerName", MofangAPI
						.getLoginDelegate().getPlayerInfoByKey("playerName")));
				params.add(new BasicNameValuePair("playerOther", ""));
				params.add(new BasicNameValuePair("identityName", uId));
				params.add(new BasicNameValuePair("exchangeUrl", MofangAPI
						.getLoginDelegate().getServerByKey("servicesUrl")));
				params.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
				params.add(new BasicNameValuePair("userId", uId));
				params.add(new BasicNameValuePair("gold", gold));
				params.add(new BasicNameValuePair("money", money));

				HttpConnection.create(createOrderUrl, params,
						new HttpConnection.CallbackListener() {

							@Override
							public void callBack(int code, String result) {
								// The dismissal is posted to the UI thread, and so are the
								// charge-view steps below.
								runOnUiThread(new Runnable() {
									public void run() {
										if (loading.isShowing()) {
											loading.dismiss();
										}
									}
								});
								// An empty body counts as a network failure whatever the HTTP
								// code; a non-200 response with a body shows nothing.
								if (StringUtil.isEmpty(result)) {
									MofangAPI.getCommonDelegate().showToast("请检查网络后再重试！",
											Toast.LENGTH_SHORT);
								} else if (code == HttpStatus.SC_OK) {
									String orderId = "";
									try {
										JSONObject json = new JSONObject(result);
										// In the server's reply, code 0 means "desc" holds the
										// order id; any other code means "desc" is a message for
										// the user.
										int c = json.getInt("code");
										if (c != 0) {
											MofangAPI
													.getCommonDelegate()
													.showToast(json.getString("desc"), Toast.LENGTH_SHORT);
											return;
										} else {
											orderId = json.getString("desc");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										MofangAPI.getCommonDelegate().showToast(
												"未知错误，请重试", Toast.LENGTH_SHORT);
										return;
									}
									// A final copy is needed so the Runnable below can capture the
									// order id.
									final String _orderId = orderId;
									Ixbetro_YouMiActivity.this.runOnUiThread(new Runnable() {
										public void run() {
											CommonSdkChargeInfo cInfo = new CommonSdkChargeInfo();
											// The amount is money multiplied by 100, so money "6"
											// becomes 600.
											cInfo.setAmount(Integer.valueOf(money) * 100);
											cInfo.setProductId("907239025620140707120940765700001");
											cInfo.setProductName("金币");
											cInfo.setServerId(serverId);
											cInfo.setServerName(MofangAPI
													.getLoginDelegate().getServerByKey(
															"name"));
											cInfo.setRoleId(identityId);
											cInfo.setRoleName(MofangAPI
													.getLoginDelegate()
													.getPlayerInfoByKey("playerName"));
											cInfo.setRoleLevel(MofangAPI
													.getLoginDelegate()
													.getPlayerInfoByKey("lvl"));
											cInfo.setRate(10); // 充值比率
											cInfo.setCallbackURL(callBackUrl);
											// The server order id travels with the charge as
											// callback info, which ties the payment notice back to
											// the order.
											cInfo.setCallBackInfo(_orderId);
											CommonSdkManger
													.getInstance()
													.showChargeView(
															Ixbetro_YouMiActivity.this,
															cInfo, new CommonSdkCallBack() {
																@Override
																public void onFinish(
																		String data,
																		int statusCode) {
																	// Only a charge status of 0 records the payment with
																	// Umeng, passing money, gold and a source value of
																	// 1.
																	if (statusCode == 0) {
																		UMGameAgent
																				.pay(Integer
																						.valueOf(money),
																						Integer.valueOf(gold),
																						1
																						);
																	}
																}
															});

										}
									});
								}
							}
						}).exec(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The SDK's floating view is shown only after login has set uId, while onPause always
		// hides it.
		if (!StringUtil.isEmpty(uId))
			CommonSdkManger.getInstance().controlFlowView(this, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonSdkManger.getInstance().controlFlowView(this, false);
	}

	public class ConsumeGoldListener implements IToCallListener {
		@Override
		public String toCall(String data) {
			// data must be an integer string; the same value updates the SDK's gold count and is
			// recorded as consumption with Umeng.
			CommonSdkManger.getInstance().setGolds(Integer.valueOf(data));
			// 消费
			UMGameAgent.buy("金币消耗", 1,Integer.valueOf(data) );
			// The shell always receives an empty string in return.
			return "";
		}
	}



	@Override
	public void onLoginCompletedWithGame(com.mofang.api.EventArgs eventArgs) {
		// 上传角色信息
		CommonSdkExtendData data = new CommonSdkExtendData();
		// After the game login, role details come from identityId and serverId (set in
		// onLoginCompleted) and from the login delegate's player and server lookups.
		data.setRoleLevel(MofangAPI.getLoginDelegate().getPlayerInfoByKey("lvl"));// 角色等级
		data.setRoleId(identityId);// 角色id
		data.setRoleName(MofangAPI.getLoginDelegate().getPlayerInfoByKey(
				"playerName"));// 角色名
		data.setServceId(serverId);// 游戏服id
		data.setServceName(MofangAPI.getLoginDelegate()
				.getServerByKey("name"));// 游戏服名
		// 发送角色信息
		CommonSdkManger.getInstance().sendExtendData(
				Ixbetro_YouMiActivity.this, data);
	}
}
