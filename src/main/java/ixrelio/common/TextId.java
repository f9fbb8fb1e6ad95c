/*
 * Holds the string keys for the SDK's client-side messages as public static fields, grouped by
 * feature: permission prompts, update dialogs, general buttons, login, Facebook, web view,
 * billing, sign-in, capture, comment and rating prompts, and the close menu. Each value is a
 * dotted identifier, not the wording a user sees. The fields are not final, so any code can
 * reassign one at runtime, and none of them is a compile-time constant, so none can be used as a
 * switch case label.
 */
package ixrelio.common;

public class TextId {

	// permission
	public static String permission_rationale_msg = "MobileSDK.Client.Android.permission_rationale_msg";
	/**
	 * Most keys, these included, carry the Android segment after Client; a key must be copied
	 * whole, segment included, because the value is the entire identifier.
	 */
	public static String permission_capture_access = "MobileSDK.Client.Android.permission_capture_access";
	public static String permission_storage_access = "MobileSDK.Client.Android.permission_storage_access";
	public static String permission_capture_access_cancel = "MobileSDK.Client.Android.permission_capture_access_cancel";
	public static String permission_request_title = "MobileSDK.Client.Android.permission_request_title";
	public static String permission_setting_msg = "MobileSDK.Client.Android.permission_setting_msg";
	public static String permission_thanks = "MobileSDK.Client.Android.permission_thanks";
	public static String permission_phone_state = "MobileSDK.Client.Android.permission_phone_state";

	// update
	public static String update_msg = "MobileSDK.Client.Android.update_msg";
	/**
	 * Update keys follow the same pattern: the field name is the last dotted part of its key.
	 */
	public static String update_title = "MobileSDK.Client.Android.update_title";
	public static String update_ok = "MobileSDK.Client.Android.update_ok";
	public static String update_cancel = "MobileSDK.Client.Android.update_cancel";
	public static String update_recommend_msg = "MobileSDK.Client.Android.update_recommend_msg";
	public static String update_game_room = "MobileSDK.Client.Android.update_game_room";

	/**
	 * These two keep the Android segment, while the three keys after them sit directly under
	 * Client.
	 */
	public static String error_title = "MobileSDK.Client.Android.error_title";
	public static String btn_continue = "MobileSDK.Client.Android.btn_continue";
	public static String ok = "MobileSDK.Client.Ok";
	public static String cancel = "MobileSDK.Client.Cancel";
	/**
	 * Here the field name and the key suffix differ (ConnectFail), so search for the key text
	 * itself when tracing a lookup.
	 */
	public static String server_connect_fail = "MobileSDK.Client.ConnectFail";

	// login
	public static String login_fail = "MobileSDK.Client.Android.login_fail";
	public static String login_fail_fb_error = "MobileSDK.Client.Android.login_fail_fb_error";
	public static String login_fail_no_permission = "MobileSDK.Client.Android.login_fail_no_permission";

	// fb
	public static String fb_cancel = "MobileSDK.Client.Android.fb_cancel";
	public static String fb_return_error = "MobileSDK.Client.Android.fb_return_error";
	public static String fb_cant_show_dialog = "MobileSDK.Client.Android.fb_cant_show_dialog";

	// webview
	public static String webview_ssl_cert_invalid = "MobileSDK.Client.Android.webview_ssl_cert_invalid";

	// billing
	public static String title_get_promote_info = "MobileSDK.Client.Android.title_get_promote_info";// 获取促销信息
	/**
	 * The title_ keys name billing progress steps, while the google_billing_ and apk_billing_ keys
	 * that follow name outcomes and errors.
	 */
	public static String title_get_pay_info = "MobileSDK.Client.Android.title_get_pay_info";// 获取充值信息
	public static String title_get_gt_order = "MobileSDK.Client.Android.title_get_gt_order";// 获取支付订单
	public static String title_sync_google_order = "MobileSDK.Client.Android.title_sync_google_order";// 同步谷歌订单
	public static String title_billing = "MobileSDK.Client.Android.title_billing";// 正在进行计费操作
	public static String google_billing_title = "MobileSDK.Client.Android.google_billing_title";
	public static String google_billing_another_trading = "MobileSDK.Client.Android.google_billing_another_trading";
	public static String google_billing_no_product = "MobileSDK.Client.Android.google_billing_no_product";// 该商品不存在
	public static String google_billing_success = "MobileSDK.Client.Android.google_billing_success";
	public static String apk_billing_success = "MobileSDK.Client.Android.apk_billing_success";// apk支付成功完成提示
	public static String apk_billing_title = "MobileSDK.Client.Android.apk_billing_title";// apk支付完成提示标题
	public static String google_billing_async_operation = "MobileSDK.Client.Android.google_billing_async_operation";
	public static String google_billing_google_not_support = "MobileSDK.Client.Android.google_billing_google_not_support";
	public static String google_billing_invalid_pay_info = "MobileSDK.Client.Android.google_billing_invalid_pay_info";// 无效的支付信息
	public static String google_billing_fail_with = "MobileSDK.Client.Android.google_billing_fail_with";
	public static String google_billing_verify_failed = "MobileSDK.Client.Android.google_billing_verify_failed";
	public static String google_billing_response_error = "MobileSDK.Client.Android.google_billing_response_error";
	public static String google_billing_last_fail = "MobileSDK.Client.Android.google_billing_last_fail";
	public static String google_billing_version_too_old = "MobileSDK.Client.Android.google_billing_version_too_old";
	/**
	 * These three sign-in keys drop the Android segment, unlike the billing keys above them.
	 */
	public static String gt_sign_in = "MobileSDK.Client.gt_sign_in";
	public static String gt_sign_in_google_why = "MobileSDK.Client.gt_sign_in_google_why";
	public static String signin_other_error = "MobileSDK.Client.signin_other_error";

	/**
	 * From here on, most key suffixes are CamelCase, unlike the snake_case suffixes used above.
	 */
	public static String client_capture = "MobileSDK.Client.Capture";

	public static String client_go_comment = "MobileSDK.Client.GoComment";
	public static String client_no_thanks = "MobileSDK.Client.NoThanks";
	public static String client_comment_guide = "MobileSDK.Client.CommentGuide";

	/**
	 * Rating keys pair a title, a guide text and an action button, in the same way as the comment
	 * keys above.
	 */
	public static String client_rating_title = "MobileSDK.Client.RatingTitle";
	public static String client_rating_guide = "MobileSDK.Client.RatingGuide";
	/**
	 * The field's spelling differs from its key, which ends in GoRating, so look this one up by
	 * its key.
	 */
	public static String clinet_rating_go_rating = "MobileSDK.Client.GoRating";

	// 近期不弹窗
	public static String not_show_today = "MobileSDK.Client.NotShowToday";
	
	/**
	 * The close-menu keys sit directly under Client, while call_customer_service goes back to the
	 * Android segment.
	 */
	public static String close_menu_title = "MobileSDK.Client.close_menu_title";
	public static String close_menu_notify = "MobileSDK.Client.close_menu_notify";
	public static String call_customer_service = "MobileSDK.Client.Android.call_customer_service";
}
