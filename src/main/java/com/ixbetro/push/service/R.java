package com.ixbetro.push.service;

public final class R {

	public static final class color {
		public static final int fontColor1 = 0x7f060002;
		public static final int fontColor2 = 0x7f060003;
		public static final int fontColor6 = 0x7f060004;
		public static final int fontColor12 = 0x7f060005;
		public static final int fontColor14 = 0x7f060006;
		public static final int waitBackground = 0x7f060007;
	}

	public static final class dimen {
		public static final int frameLayoutHeight = 0x7f070001;
		public static final int tipsMarginTop = 0x7f070003;
		public static final int webMargin = 0x7f070002;
		public static final int helperButton = 0x7f070004;
		public static final int buttonWidth = 0x7f070005;
		public static final int updateWidth = 0x7f070006;
		public static final int updateHeight = 0x7f070007;
		public static final int updateTipsHeight = 0x7f070008;
		public static final int updateIconWidth = 0x7f070009;
		public static final int processHeight = 0x7f07000a;
		public static final int processMargin = 0x7f07000b;
		public static final int updateProcessTips = 0x7f07000c;
		public static final int updateIconLeft = 0x7f07000d;
		public static final int updateButtonMarginLeft = 0x7f07000e;
		public static final int updateButtonMargin = 0x7f07000f;
		public static final int updateButtonPadding = 0x7f070010;
	}

	public static final class drawable {
		public static final int ixbetro_update_progress = 0x7f020009;
		public static final int ixbetro_shell_progress = 0x7f020006;
		public static final int ixbetro_shell_progress_bg2 = 0x7f020008;
		public static final int ixbetro_shell_progress_bg1 = 0x7f020007;
		public static final int ixbetro_shell_icon = 0x7f020005;
	}

	public static final class id {
		public static final int ivLogo = 0x7f0a0001;
		public static final int tvName = 0x7f0a0002;
		public static final int pbDownload = 0x7f0a0003;
		public static final int tvProcess = 0x7f0a0004;
		public static final int notification_icon = 0x7f0a0005;
		public static final int notification_title = 0x7f0a0006;
		public static final int notification_text = 0x7f0a0007;
		public static final int imgLogo = 0x7f0a0000;
	}
	
	public static final class layout {
		public static final int ixbetro_update_notification = 0x7f030001;
		public static final int notification_custom_builder = 0x7f030002;
		public static final int ixbetro_logo_view = 0x7f030000;
	}

	public static final class string {
		public static final int login_title = 0x7f080029;
		public static final int lable_userName = 0x7f08002a;
		public static final int txt_hit_userName = 0x7f08002b;
		public static final int groupNotices = 0x7f08002c;
		public static final int payRecords = 0x7f08002d;
		public static final int ordersTips = 0x7f08002e;
		public static final int copyOrders = 0x7f08002f;
		public static final int concatKF = 0x7f080030;
		public static final int orderNo = 0x7f080031;
		public static final int createdTime = 0x7f080032;
		public static final int gameGold = 0x7f080033;
		public static final int orderStatus = 0x7f080034;
		public static final int tips = 0x7f080035;
		public static final int wifiNotices = 0x7f080036;
		public static final int notices1 = 0x7f080037;
		public static final int notices2 = 0x7f080038;
		public static final int notices3 = 0x7f080039;
		public static final int versionDownload = 0x7f08003a;
		public static final int versionUpdate = 0x7f08003b;
		public static final int installTips = 0x7f08003c;
		public static final int curVersion = 0x7f08003d;
		public static final int newerVersion = 0x7f08003e;
		public static final int download = 0x7f08003f;
		public static final int autoDownload = 0x7f080040;
	}

	public static final class style {
		public static final int titleFont = 0x7f090016;
		public static final int ordersTip = 0x7f090017;
		public static final int listsTitle = 0x7f090018;
		public static final int listsContent = 0x7f090019;
		public static final int updateTips = 0x7f09001a;
		public static final int updateFontsTips = 0x7f09001b;
		public static final int updateWaiting = 0x7f09001c;
		public static final int installButtonFont = 0x7f09001d;
		public static final int versionFont = 0x7f09001e;
		public static final int downloadButtonFont = 0x7f09001f;
		public static final int percentFont = 0x7f090020;
	}
}
