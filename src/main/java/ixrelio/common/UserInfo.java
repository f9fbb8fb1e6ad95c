/*
 * Holds the current user, server, role, email and share message as process-wide static fields with
 * plain getters and setters. They start as empty strings and server 0. The setters keep what they
 * are given, except setUserEmail, which turns null into an empty string.
 */
package ixrelio.common;

/**
 * The signed-in user, role and server, for the tasks that report them.
 */
public class UserInfo {
    private static String userId = "";
    private static int serverId = 0;
    private static String roleId = "";
    private static String userEmail = "";
    private static String shareMsg = "";

    public static String getUserId() { return userId; }

    public static void setUserId(String id) { userId = id; }

    public static int getServerId() { return serverId; }

    /**
     * The decimal form of serverId, for example "0" before any setServerId call.
     */
    public static String getServerIdStr() { return Integer.toString(serverId); }

    public static void setServerId(int id) { serverId = id; }

    public static String getRoleId() { return roleId; }

    public static void setRoleId(String id) { roleId = id; }

    public static String getUserEmail() { return userEmail; }

    public static void setUserEmail(String email) { userEmail = email == null ? "" : email; }

    public static String getShareMsg() { return shareMsg; }

    public static void setShareMsg(String msg) { shareMsg = msg; }
}
