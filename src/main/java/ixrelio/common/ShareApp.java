/*
 * Lists the apps that content can be shared to, each with a numeric index and an Android package
 * name, and finds entries by package name.
 */
package ixrelio.common;

import java.util.ArrayList;
import java.util.List;

public enum ShareApp {
	/**
	 * ShareParam.getURI uses value as an index into its '*'-separated link list, so each number
	 * picks the link at that position.
	 */
	FaceBooK(0, "com.facebook.katana") ,Twitter(1, "com.twitter.android") ,LINE(2, "jp.naver.line.android"), 
	WeiBo(3, "com.sina.weibo"), SnapChat(4, "com.snapchat.android"), WeChat(5, "com.tencent.mm"), 
	BeeTalk(6, "com.beetalk"), WhatsApp(7, "com.whatsapp"), Hangouts(8, "com.google.android.talk"), 
	KakaoTalk(9, "com.kakao.talk"), FaceBookMessage(10, "com.facebook.orca");

	private final int value;
	private final String packageName;
	private static List<String> allPackageNames;
	
	ShareApp(int value, String packageName) {
		this.value = value;
		this.packageName = packageName;
	}
	
	/**
	 * 依據App包名尋找列舉值
	 * @param packageName app的包名
	 * @return packageName值所對應的列舉值，找不到時回傳null
	 */
	public static ShareApp findApp(String packageName) {
		for(ShareApp app : ShareApp.values()) {
			// The match ignores case; a null argument matches nothing, so null is returned.
			if(app.packageName.equalsIgnoreCase(packageName)) return app;
		}
		
		return null;
	}

	/**
	 * 取得所有可分享App的包名
	 * @return 所有可分享App的包名
	 */
	public static List<String> getAllPackageNames() {
		// The list is built on the first call in declaration order and then cached, so callers get
		// the same list each time.
		if(allPackageNames == null) {
			allPackageNames = new ArrayList<String>();
			for(ShareApp app : ShareApp.values()) {
				allPackageNames.add(app.packageName);
			}
		}
		
		return allPackageNames;
	}

	public int getValue() {
		return value;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
}
