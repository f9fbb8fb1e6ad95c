/* Stand-in for JoySDK: what a payment buys. */
package com.joygames.mixsdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setBuyNum(int value) {
        values.put("buyNum", value);
    }

    public void setCoinNum(int value) {
        values.put("coinNum", value);
    }

    public void setExtension(String value) {
        values.put("extension", value);
    }

    public void setPrice(int value) {
        values.put("price", value);
    }

    public void setProductId(String value) {
        values.put("productId", value);
    }

    public void setProductName(String value) {
        values.put("productName", value);
    }

    public void setProductDesc(String value) {
        values.put("productDesc", value);
    }

    public void setRoleId(String value) {
        values.put("roleId", value);
    }

    public void setRoleLevel(int value) {
        values.put("roleLevel", value);
    }

    public void setRoleName(String value) {
        values.put("roleName", value);
    }

    public void setServerId(String value) {
        values.put("serverId", value);
    }

    public void setServerName(String value) {
        values.put("serverName", value);
    }

    public void setVip(String value) {
        values.put("vip", value);
    }

    public void setCpOrderId(String value) {
        values.put("cpOrderId", value);
    }

    public void setOrderID(String value) {
        values.put("orderID", value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
