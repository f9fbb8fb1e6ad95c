/*
 * Groups callback interfaces for login, permission requests, back presses, initialization start
 * and billing results; LoginEnd and GoogleBillingEnd both report failures with the shared Error
 * enum.
 */
package ixrelio;

public class GtCallback {
	
	public enum Error{
		SERVER_ERROR,// 連線失敗 伺服器錯誤
		NO_ANDROID_PERMISSION,// 沒有授權不能登入
		FB_NO_PERMISSION,// 沒有授權不能登入
		FB_USER_CANCEL,// 使用者取消登入
		FB_RETURN_ERROR,// 無效的授權
		GET_FB_UID_FAIL,
		INVALID_PAY_INFO,
		NO_PRODUCT,
		GOOGLE_NOT_SUPPORT,
		ERR_GOOGLE_BILLING_FAILURE,
		READ_RETURNED_ERROR,
		GOOGLE_IS_TRADING, // 購買商品中
		GOOGLE_USER_CANCEL, // 取消購買
	}
	
	public interface LoginEnd{
		public void success(String userId,String token);
		public void error(Error errorKind);
	}
	
	
	/**
	 * Each implementation must supply both outcomes and a rationale string.
	 */
	public interface PermissionResult{
		void granted();
		void denied();
		String getRationale();
	}
	
	public interface PressBackEnd{
		public void trigger();
	}
	
	public interface setBuildVersionEnd{
		public void startInit();
	}
	
	
	public interface GoogleBillingEnd{
		/**
		 * The money amount arrives as a String, not a number, alongside the order id.
		 */
		public void success(String orderId,String money);
		public void error(Error errorKind);
	}
	
	
	public interface APKBillingEnd{
		public void success();
	}

	
}
