/*
 * Holds one purchase order's identifiers, product details and Google receipt data. A trace is made
 * either by the public constructor from server, product and source order ids, or by fromAPKBilling
 * from a JSON string. fromGoogleBilling then fills in the SKU, signature and receipt from a
 * billing-library Purchase.
 */
package ixrelio.common;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import ixrelio.protocol.ProductInfo;

public class OrderTrace {
	private int serverId;
	private String productId;
	private String srcOrderId;
	
	private ProductInfo productInfo;

	private String googleReceipt;// RECEIPT FOR GOOGLE CHECK
	private String googleSignature;
	private String googleKey;//設定資料

	private String gtOrderId;

	public OrderTrace(int serverId, String productId, String srcOrderId) {
		this.serverId = serverId;
		this.productId = productId;
		this.srcOrderId = srcOrderId;
	}

	/**
	 * 用於建構空物件時，為避免意外產生新的OrderTrace
	 */
	private OrderTrace() {
		googleReceipt = "";
		googleSignature = "";
	}

	public static OrderTrace fromAPKBilling(String purchase) {
		OrderTrace trace = new OrderTrace();
		trace.serverId = UserInfo.getServerId();
		try {
			// If the string is not valid JSON, this throws before any key is read, so the trace
			// keeps only serverId; gtOrderId, productId and productInfo stay null.
			JSONObject root = new JSONObject(purchase);
			trace.gtOrderId = root.optString("cmid", "");
			trace.productId = root.optString("pid", "");
			
			// Missing keys fall back to "" for cmid and pid and to "0" for money, point and extra.
			String productPrice = root.optString("money", "0");
			String diamond = root.optString("point", "0");
			String vipIncrease = root.optString("extra", "0");
			ProductInfo info = new ProductInfo(trace.productId, productPrice, diamond, vipIncrease);
			trace.setProductInfo(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trace;
	}
	
	public int getServerId() {
		return serverId;
	}

	public String getServerIdStr() {
		return Integer.toString(serverId);
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public String getGoogleKey() {
		return googleKey;
	}

	public void setGoogleKey(String googleKey) {
		this.googleKey = googleKey;
	}

	public String getProductId() {
		return productId;
	}

	public String getSrcOrderId() {
		return srcOrderId;
	}

	public String getGtOrderId() {
		return gtOrderId;
	}

	public void setGtOrderId(String gtOrderId) {
		this.gtOrderId = gtOrderId;
	}

	// RECEIPT FOR GOOGLE CHECK
	public String getGoogleReceipt() {
		return googleReceipt;
	}

	public String getGoogleSignature() {
		return googleSignature;
	}

	public void fromGoogleBilling(Purchase purchase) {
		productId = purchase.getSku();
		googleSignature = purchase.getSignature();
		googleReceipt = purchase.getOriginalJson();
	}

}
