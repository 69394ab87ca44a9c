/*
 * Numbered call types the game sends to the shell. ToCallShellListenerRegister keys its handlers
 * by these numbers, so they must match the numbers the game sends.
 */
package com.ixbetro.shell.listener;

public enum ToCallShell {
	CloseLogo(1), Login(2), LoginCompleted(3), LoginError(4), LoginCompletedWithGame(5), Pay(6),
	BeginUpdate(7), InstallApk(8), GetServerList(9), GetListJson(10), GetResUrlServerId(11), ConsumeGold(12);

	private final int value;

	ToCallShell(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
