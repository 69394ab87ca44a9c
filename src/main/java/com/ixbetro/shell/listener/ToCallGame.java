/*
 * Numbered call types the shell sends into the game through IxbetroCom.callGameFunction; the
 * numbers are what crosses the bridge.
 */
package com.ixbetro.shell.listener;

public enum ToCallGame {
	StartUp(1), LogoClosed(2), ShowDownloadDlg(3), UpdateProgress(4), DownloadError(5), Login(6);

	private final int value;

	ToCallGame(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
