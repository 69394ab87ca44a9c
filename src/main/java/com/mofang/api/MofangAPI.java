/*
 * Static registry for the delegates and handlers the shell shares. Each setter overwrites the
 * previous value and each getter returns null until set. ToCallShellListenerRegister calls the
 * login and pay handlers from these getters without a null check, so they must be set before the
 * game sends those calls.
 */
package com.mofang.api;

import com.ixbetro.shell.delegate.CommonDelegate;
import com.ixbetro.shell.delegate.LoginDelegate;
import com.ixbetro.shell.delegate.PayDelegate;

public class MofangAPI {
	private static CommonDelegate commonDelegate;
	private static LoginDelegate loginDelegate;
	private static PayDelegate payDelegate;
	private static ICommonHandler commonHandler;
	private static ILoginHandler loginHandler;
	private static IPayHandler payHandler;
	private static IEventsHandler eventsHandler;

	public static void setCommonDelegate(CommonDelegate delegate) {
		commonDelegate = delegate;
	}

	public static CommonDelegate getCommonDelegate() {
		return commonDelegate;
	}

	public static void setLoginDelegate(LoginDelegate delegate) {
		loginDelegate = delegate;
	}

	/**
	 * The LoginCompletedWithGame handler stores player info through this, so it must be set before
	 * that call arrives.
	 */
	public static LoginDelegate getLoginDelegate() {
		return loginDelegate;
	}

	public static void setPayDelegate(PayDelegate delegate) {
		payDelegate = delegate;
	}

	public static void setCommonHandler(ICommonHandler handler) {
		commonHandler = handler;
	}

	public static ICommonHandler getCommonHandler() {
		return commonHandler;
	}

	public static void setLoginHandler(ILoginHandler handler) {
		loginHandler = handler;
	}

	public static ILoginHandler getLoginHandler() {
		return loginHandler;
	}

	public static void setPayHandler(IPayHandler handler) {
		payHandler = handler;
	}

	public static IPayHandler getPayHandler() {
		return payHandler;
	}

	public static void setEventsHandler(IEventsHandler handler) {
		eventsHandler = handler;
	}
}
