/*
 * Maps shell call numbers to the handlers that IxbetroCom.callShellFunction looks up. registerAll
 * installs the standard set: closing the logo view, forwarding login and pay events to the
 * handlers held by MofangAPI, starting an update or APK install, and returning preloaded server
 * data. The map methods are synchronized, so registration and lookup may run on different threads.
 */
package com.ixbetro.shell.listener;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.IxbetroUpdate;
import com.ixbetro.shell.PreLoad;
import com.mofang.api.EventArgs;
import com.mofang.api.MofangAPI;

import java.util.HashMap;
import java.util.Map;

public class ToCallShellListenerRegister {
	/**
	 * Keyed by ToCallShell value, so a type has at most one handler.
	 */
	private static final Map<Integer, IToCallListener> listeners = new HashMap<Integer, IToCallListener>();

	/**
	 * Registering a type again replaces its previous handler.
	 */
	public static synchronized void registerToCallShell(ToCallShell type, IToCallListener listener) {
		listeners.put(type.getValue(), listener);
	}

	public static synchronized IToCallListener getListener(int type) {
		return listeners.get(type);
	}

	public static synchronized void clearListener() {
		listeners.clear();
	}

	/**
	 * ConsumeGold gets no handler here, so calls of that type return an empty string. Calling
	 * registerAll again replaces each handler with a fresh instance.
	 */
	public static void registerAll() {
		registerToCallShell(ToCallShell.CloseLogo, new IToCallListener() {
			@Override
			public String toCall(String data) {
				IxbetroHelper.getActivity().closeLogoView();
				return "";
			}
		});
		// The login and pay handlers are fetched from MofangAPI on every call, so a handler set
		// later is still picked up.
		registerToCallShell(ToCallShell.Login, new IToCallListener() {
			@Override
			public String toCall(String data) {
				MofangAPI.getLoginHandler().onLogin(new EventArgs(data));
				return "";
			}
		});
		registerToCallShell(ToCallShell.LoginCompleted, new IToCallListener() {
			@Override
			public String toCall(String data) {
				MofangAPI.getLoginHandler().onLoginCompleted(new EventArgs(data));
				return "";
			}
		});
		registerToCallShell(ToCallShell.LoginError, new IToCallListener() {
			@Override
			public String toCall(String data) {
				MofangAPI.getLoginHandler().onLoginError(new EventArgs(data));
				return "";
			}
		});
		registerToCallShell(ToCallShell.LoginCompletedWithGame, new IToCallListener() {
			@Override
			public String toCall(String data) {
				// The delegate is updated before the handler runs, so the handler can already read
				// player info through LoginDelegate.
				EventArgs playerInfo = new EventArgs(data);
				MofangAPI.getLoginDelegate().setPlayerInfo(playerInfo);
				MofangAPI.getLoginHandler().onLoginCompletedWithGame(playerInfo);
				return "";
			}
		});
		registerToCallShell(ToCallShell.Pay, new IToCallListener() {
			@Override
			public String toCall(String data) {
				MofangAPI.getPayHandler().onPay(new EventArgs(data));
				return "";
			}
		});
		registerToCallShell(ToCallShell.BeginUpdate, new IToCallListener() {
			@Override
			public String toCall(String data) {
				IxbetroUpdate.beginUpdate(data);
				return "";
			}
		});
		registerToCallShell(ToCallShell.InstallApk, new IToCallListener() {
			@Override
			public String toCall(String data) {
				IxbetroUpdate.installApk();
				return "";
			}
		});
		// These return PreLoad's data to the game as the call's reply; the data argument plays no
		// part.
		registerToCallShell(ToCallShell.GetServerList, new IToCallListener() {
			@Override
			public String toCall(String data) {
				return PreLoad.getServerList();
			}
		});
		registerToCallShell(ToCallShell.GetListJson, new IToCallListener() {
			@Override
			public String toCall(String data) {
				return PreLoad.getListJson();
			}
		});
		registerToCallShell(ToCallShell.GetResUrlServerId, new IToCallListener() {
			@Override
			public String toCall(String data) {
				return PreLoad.getResUrlServerId();
			}
		});
	}
}
