package ixrelio.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 系統截圖
 */
public class ScreenShot {
	
	
	/**
	 * @param activity
	 * @param view
	 * @param isActivity true :非遊戲畫面，位在Activity層
	 * @param utc
	 * @param userName
	 */
	public void getScreenShot( Activity activity, View view, boolean isActivity, String utc, String userName){
		
		// True captures the activity window. False draws a fixed card image; the view only
		// supplies a context for the localized text.
		if(isActivity)
		{
				if(Build.VERSION.SDK_INT >= 23){
					String[] PERMISSIONS_STORAGE = {
							"android.permission.WRITE_EXTERNAL_STORAGE"
					};

					for (String permission : PERMISSIONS_STORAGE)
					{
						if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
							// The permission request is asynchronous, so the capture below runs
							// right away whether or not the grant has arrived.
							ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 900);
						}
					}
				}

				startScreenShot(activity, utc, userName);
		} else {
			startScreenShot(view, utc, userName);
		}
		
	}
	
	
	
	/**
	 * 將目前畫面轉換成圖片
	 * @param activity
	 * @param utc
	 * @param userName
	 */
	@SuppressWarnings("deprecation")
	public void startScreenShot(Activity activity, String utc, String userName) {  
		
        Bitmap bitmap = null;  
          
        try {  
        	
        	GtLog.d("Gtv3","start screenshot");
        	 
            // get current view         	
            View view = activity.getWindow().getDecorView();  
            // enable
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // getDrawingCache returns the built cache only after the cache is enabled and built
            // above.
            Bitmap temp = view.getDrawingCache();  
          
            // get current screen
            Rect frame = new Rect();  
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
            int statusBarHeight = frame.top;  
          
            // The crop uses the display size. createBitmap throws if this is larger than the
            // cached bitmap, and the catch below only logs it.
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();   
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();  
          
            // clone current bitmap                 
            bitmap = Bitmap.createBitmap(temp, 0, 0, width, height);  
            view.destroyDrawingCache();	  
                      
            // init canvas
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.BLUE);
            p.setTextSize(50);  
          
			p.getTextBounds(utc, 0, utc.length(), frame);			
	
			android.graphics.Bitmap.Config bitmapConfig;
			bitmapConfig = bitmap.getConfig();
			p.setDither(true);
			p.setFilterBitmap(true);
			Bitmap ban = null;

			// set config
			if (bitmapConfig == null) {
				bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
			}
			// Canvas needs a mutable bitmap, so it is copied with mutable true. A null config
			// falls back to ARGB_8888.
			bitmap = bitmap.copy(bitmapConfig, true);

			// draw text
			Canvas c = new Canvas(bitmap);
			// Text baseline and banner top-left share one point 256 px in from the right and
			// bottom edges. On 1080x1920 that is (824, 1664), so the text sits just above the
			// banner.
			c.drawText(utc, width - 256, height - 256, p);
			
			// draw picture
			InputStream is = getClass().getResourceAsStream("/res/drawable/pscr_bg.png");
			ban = BitmapFactory.decodeStream(is);
			is.close();
			c.drawBitmap(ban, width - 256, height - 256, null);
			
			c.save();
			
			// write file
			String strPath = Environment.getExternalStorageDirectory().getPath();
			// Written to the storage root as userName + ".jpg". An existing file with that name is
			// overwritten.
			FileOutputStream fout = new FileOutputStream(strPath + "/" + userName + ".jpg");
			
			GtLog.d("Gtv3","save path : " + strPath + "/" + userName + ".jpg");
			
			Toast.makeText(activity.getApplicationContext() , "save path : " + strPath + "/" + userName + ".jpg", Toast.LENGTH_LONG).show();
			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.flush();
			fout.close();

        } catch (Exception e) {    
            // Every failure ends here, including a permission that is not yet granted. It is only
            // logged, and the caller gets no result.
            Log.d("Gtv3", e.getMessage() );  
        }          
  
    }  
	
    
    /**
     * Builds a card from pscr_bg.png: the background, UTC at (480,380), and localized text wrapped
     * at 350 px. The result is saved under DCIM/Camera.
     */
    public void startScreenShot(View view, String utc, String userName) {  
        try {  
        	
        	GtLog.d("Gtv3","start screenshot");
        	
        	InputStream is = getClass().getResourceAsStream("/res/drawable/pscr_bg.png");
			Bitmap back = BitmapFactory.decodeStream(is);
			is.close();
			
			// create a bitmap with the back of a drawable file, it's size same as the back image
			Bitmap bitmap = Bitmap.createBitmap(back.getWidth(), back.getHeight(), back.getConfig());

			// create a canvas object, to use the bitmap as a background of itself
			Canvas c = new Canvas(bitmap);
        	// draw the back image on the canvas
			Paint p = new Paint();
			c.drawBitmap(back, new Matrix(), p);
			c.save();
			// draw utc
			p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.BLUE);
            p.setTextSize(25);  
			// These fixed coordinates, like the translate below, are in the background image's
			// pixels.
			c.drawText(utc, 480, 380, p);
			
			// draw texts, text will be wrap line in StaticLayout, use canvas.translate to put it to the right location
			TextPaint tp = new TextPaint();
			tp.setColor(Color.DKGRAY);
			tp.setTextSize(25);
			// True also strips private-use characters and U+202E from the localized text.
			String decode = decodeWML(i18n.get(view.getContext(), TextId.client_capture),  true);			
			float width = 350F;
			StaticLayout tsl = new StaticLayout(decode, tp, (int) width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			
			// StaticLayout draws from its own origin, so the translate puts the text block at
			// (420,100). The restore below undoes the translate by returning to the save above.
			c.translate(420, 100);
			tsl.draw(c);	
			tsl.draw(c);	
			
			c.restore();
			
			// write file
			String strPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + userName + ".jpg";
			// Parent directory is everything up to and including the last '/'. It is created when
			// missing.
			File filePath = new File(strPath.substring(0, strPath.lastIndexOf('/')+ 1));
			if( !filePath.isDirectory()) {
				filePath.mkdirs();
			}
			FileOutputStream fout = new FileOutputStream(strPath);
			
			GtLog.d("Gtv3","save path : " + Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + userName + ".jpg");
			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.flush();
			fout.close();

        } catch (Exception e) {    
            Log.d("Gtv3", e.getMessage() );  
        }  
    }  	

	
	/**
	 * Unescapes entities, including double-escaped "&amp;xx;" forms, and drops non-XML characters.
	 * Examples: "a&amp;lt;b" gives "a<b" and "&#65;" gives "A". Null or empty gives "".
	 */
	public static String decodeWML(String msg, boolean expungeProhibitedChars) {
		if(msg == null || msg.isEmpty())
			return "";

		final StringBuilder b = new StringBuilder(msg.length());
		final int len = msg.length();
		for(int i=0;i<len;i++) {
			final char prev = msg.charAt(i);
			final int replace;
			// 先檢查HighSurrogate，把SurrogatePair拼回完整UCS4字元，用來檢查XML字元是否允許
			if(Character.isHighSurrogate(prev)) {
				replace = msg.codePointAt(i);
				// codePointAt returns the lone high surrogate itself when no low surrogate
				// follows, so it is dropped.
				if(replace == prev) {
					continue;
				}
				if(!isXMLCharacter(replace) // SurrogatePair雖然幾乎都在Supplementary區，為了簡化程式，仍會檢查是否為XML字元
						||(expungeProhibitedChars) && ((
								replace >= 0xF0000 && replace <= 0xFFFFD)||(
								replace >= 0x100000 && replace <= 0x10FFFD)
								)) {
					// 非XML字元  或  SupplementaryPrivateUse字元
					i += 1; // 略過一個字元
					// In both branches, i += 1 steps over the low surrogate already consumed by
					// codePointAt.
					continue;
				} else {
					b.appendCodePoint(replace);
					i += 1; // 略過一個字元
					continue;
				}
		  }
			else {
					  replace = prev;
			}

			if(!isXMLCharacter(replace)) {
				continue;
			} else if(expungeProhibitedChars && ((
					replace >= 0xE000 && replace <= 0xF8FF) // BMP private use area
						||(replace == 0x202E) 					// right-to-left override
					)) {
				continue;
			} else if(replace != '&') {
				b.append((char)replace);
				continue;
			} else if(msg.startsWith("&amp;amp;", i)) { // double-escaped &
				b.append("&");
				// The loop adds 1 more, so i moves by the entity length. "&amp;amp;" is 9 chars,
				// hence 8.
				i += 8;
			} else if(msg.startsWith("&amp;gt;", i)) { // double-escaped >
				b.append(">");
				i += 7;
			} else if(msg.startsWith("&amp;lt;", i)) { // double-escaped <
				b.append("<");
				i += 7;
			} else if(msg.startsWith("&amp;apos;", i)) { // double-escaped '
				b.append("'");
				i += 9;
			} else if(msg.startsWith("&amp;quot;", i)) { // double-escaped "
				b.append("\"");
				i += 9;
			} else if(msg.startsWith("&amp;nbsp;", i)) { // double-escaped space
				b.append(" ");
				i += 9;
			} else if(msg.startsWith("&amp;", i)) { // &amp;
				b.append("&");
				i += 4;
			} else if(msg.startsWith("&gt;", i)) { // >
				b.append(">");
				i += 3;
			} else if(msg.startsWith("&lt;", i)) { // <
				b.append("<");
				i += 3;
			} else if(msg.startsWith("&apos;", i)) { // '
				b.append("'");
				i += 5;
			} else if(msg.startsWith("&quot;", i)) { // "
				b.append("\"");
				i += 5;
			} else if(msg.startsWith("&nbsp;", i)) { // space
				b.append(" ");
				i += 5;
			} else if(msg.startsWith("&#", i)) { //number
				int j = i + 2;
				int a = -1; // ';'
				// Looks for ';' from i+2 to i+9, so at most 7 digits fit. "&#x1F600;" fits.
				for(; j < (i+10) && j < len; j++) {
					if(msg.charAt(j) == ';') {
						a = j;
						break;
					}
				}
				// Needs at least one digit, so "&#;" emits only '&' and the rest is copied as
				// text.
				if(a > i+2) {
					final String numStr = msg.substring(i+2, a);
					try {
						final boolean hex = ('x' == numStr.charAt(0));
						final int codePoint = hex ? //
								Integer.parseInt(numStr.substring(1), 16)
								: Integer.parseInt(numStr, 10);
						if(!isXMLCharacter(codePoint)) {
							// Only '&' is emitted. The following "#..;" characters are copied as
							// plain text in later iterations.
							b.append("&");//只要加&即可
							continue;
						}
						// Prohibited references are consumed with no output.
						if (expungeProhibitedChars) {
							if(codePoint != 0x202E //right-to-left override
									&& !(codePoint >= 0xE000 && codePoint <= 0xF8FF)//BMP private use area
									&& !(codePoint >= 0xF0000 && codePoint <= 0xFFFFD)//supplementary private use area-A
									&& !(codePoint >= 0x100000 && codePoint <= 0x10FFFD)) {//supplementary private use area-B
								b.appendCodePoint(codePoint);
							}
						} else {
							b.appendCodePoint(codePoint);
						}
						i = a; // 當前位置 移動到';'(由於for loop會再加1，這裡先不+1)
						continue;
					} catch(Exception e) {
						b.append("&");//只要加&即可
						continue;
					}
				} else {
					b.append("&");//只要加&即可
					continue;
				}
			} else {
				b.append("&");
			}
		} /* for */

		return b.toString();
	}

	/** 
	L1 編碼，只支援 UCS2，所以在這檢查 codePoint 範圍，而非 字元
	<Char> ::= #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFD]
	<Char> ::= #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
	*/ 
	public static boolean isXMLCharacter(int codePoint) {
		// Negative values land in the < 0x20 branch and return false.
		if(codePoint == 0x0A) {
			return true; // new line
		} else if(codePoint == 0x0D) {
			return true; // carriage return
		} else if(codePoint == 0x09) {
			return true; // tab
		} else if(codePoint < 0x20) {
			return false; // < 0x20
		} else if(codePoint <= 0xD7FF) {
			return true;  // < 0xD800, non-surrogate 
		} else if(codePoint < 0xE000) {
			return false; // 0xD800~0xDFFF surrogate , for UTF-16
		} else if(codePoint <= 0xFFFD) {
			return true; // 0xE000~0xFFFD, non-surrogate
		} else if(codePoint < 0x10000) {
			return false; // 0xFFFE~0xFFFF invalid char
		} else if(codePoint <= 0x10FFFF) {
			return true; // > 0xFFFF, non-surrogate
		}
		return false;
	}

	
}
