/*
 * Converts an integer money string to a float amount for a currency: TWD as is, USD from cents
 * divided by 100, other currencies unchanged.
 */
package ixrelio.analytics;

import ixrelio.common.GtLog;

public class MoneyTransformTool {

	public float transform(String currency, String money, String client)
	{
		// Returned as 0 when parsing fails, after the failure is logged with the client name.
		float trueMoney = 0;
		
		try{
			trueMoney = Integer.parseInt(money);
			
			switch (currency) {
				case "TWD":
					return trueMoney;
					
				case "USD":
					// 美金以分為單位
					return trueMoney/100;
			}
		}
		catch(Exception e)
		{
			GtLog.e("Gtv3",client + " purchase error: " + e.getMessage());
		}
		
		return trueMoney;
	}
	
}
