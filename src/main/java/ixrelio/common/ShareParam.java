package ixrelio.common;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 暫存分享時需要的訊息 <br>
 * format: link1*link2*link3|title|msg1*msg2*msg3|img1*img2*img3<br>
 */
public class ShareParam {
	private String title = "";
	private List<String> msgList = new ArrayList<String>();
	private List<String> imgList = new ArrayList<String>();
	private List<String> urlList = new ArrayList<String>();
	private Uri localImgUri = null;
	
	public ShareParam(String postParam) {
		// Pattern.quote makes "|" and "*" literal. split drops trailing empty fields, and fields
		// past the fourth are ignored. A missing field leaves its list empty, while an empty field
		// gives a list holding "".
		String[] params = postParam.split(Pattern.quote("|"));
		if(params.length < 4) GtLog.d("Gtv3", "SHARE Post Parameter error count = " + params.length);
		for(int i = 0; i < params.length; i++) {
			final String p = params[i];
			switch(i) {
				case 0: // urls
					urlList.addAll(Arrays.asList(p.split(Pattern.quote("*"))));
					break;
				case 1: // title
					title = p;
					break;
				case 2: // msg list
					msgList.addAll(Arrays.asList(p.split(Pattern.quote("*"))));
					break;
				case 3: // img list
					imgList.addAll(Arrays.asList(p.split(Pattern.quote("*"))));
					break;
			}
		}
	}
	
	/**
	 * 取得分享title
	 * @return 分享title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 從訊息列表中隨機挑選一筆回傳
	 * @return 隨機的分享訊息
	 */
	public String getMessage() {
		return random(msgList);
	}
	
	/**
	 * 從圖片網址列表中隨機挑選一筆回傳
	 * @return 隨機的分享圖片網址
	 */
	public String getImageURL() {
		String url = random(imgList);
		if(!url.contains("://"))
			url = "https://" + url;
		return url;
	}
	
	/**
	 * 從圖片網址列表中隨機挑選一筆回傳
	 * @return 隨機的分享圖片網址的Uri
	 */
	public Uri getImageURI() {
		String url = getImageURL();
		return Uri.parse(url);
	}
	
	/**
	 * 依照App名稱查詢網址<br>
	 * 如果appName沒在列舉內，例如: Google Play等未列舉的項目，則回傳null
	 * 
	 * @param appName App包名
	 * @return App連結網址
	 */
	public Uri getURI(String appName) {
		ShareApp app = ShareApp.findApp(appName);
		if(app == null) return null;
		return getURI(app);
	}
	
	/**
	 * 依照App列舉查詢網址
	 * @param app App列舉
	 * @return App連結網址
	 */
	public Uri getURI(ShareApp app) {
		int val = app.getValue();
		// urls are positional by ShareApp value. No entry at that index gives null.
		if(val >= urlList.size()) return null;
		String url = urlList.get(val);
		if(!url.contains("http://") && !url.contains("https://")) url = "http://" + url;
		return Uri.parse(url);
	}
	
	/**
	 * 取得下載到本地的暫存圖片Uri
	 * @return 本地圖片Uri
	 */
	public Uri getLocalImgUri() {
		return localImgUri;
	}
	
	/**
	 * 設定下載到本地的暫存圖片Uri
	 * @param localImgUri 本地圖片Uri
	 */
	public void setLocalImgUri(Uri localImgUri) {
		this.localImgUri = localImgUri;
	}
	
	/*
	 * 從列表中隨機挑選出一筆回傳
	 * @param list 欲挑選的字串列表
	 * @return 隨機挑選出的字串
	 */
	private String random(List<String> list) {
		// Math.random is in [0,1), so idx is 0..size-1. An empty list throws
		// IndexOutOfBoundsException.
		int idx = (int) (Math.random() * list.size());
		return list.get(idx);
	}
}
