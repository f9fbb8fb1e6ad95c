/* Stand-in for JoySDK: the role data the game reports. */
package com.joygames.mixsdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserExtraData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setDataType(int value) {
        values.put("dataType", value);
    }

    public void setServerID(int value) {
        values.put("serverID", value);
    }

    public void setServerName(String value) {
        values.put("serverName", value);
    }

    public void setRoleID(String value) {
        values.put("roleID", value);
    }

    public void setRoleName(String value) {
        values.put("roleName", value);
    }

    public void setRoleLevel(String value) {
        values.put("roleLevel", value);
    }

    public void setMoneyNum(int value) {
        values.put("moneyNum", value);
    }

    public void setCreateRoleTime(long value) {
        values.put("createRoleTime", value);
    }

    public void setVipLevel(int value) {
        values.put("vipLevel", value);
    }

    public void setFriend(String value) {
        values.put("friend", value);
    }

    public void setProfessionId(int value) {
        values.put("professionId", value);
    }

    public void setProfession(String value) {
        values.put("profession", value);
    }

    public void setGender(String value) {
        values.put("gender", value);
    }

    public void setPower(int value) {
        values.put("power", value);
    }

    public void setPartyid(int value) {
        values.put("partyid", value);
    }

    public void setPartyname(String value) {
        values.put("partyname", value);
    }

    public void setPartyroleid(int value) {
        values.put("partyroleid", value);
    }

    public void setPartyrolename(String value) {
        values.put("partyrolename", value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
