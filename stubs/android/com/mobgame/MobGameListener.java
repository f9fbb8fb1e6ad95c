/* Stand-in for the MobGame SDK: the game's listener. */
package com.mobgame;

public interface MobGameListener {
    void onLoginSuccessful(String name, String token);
    void onLogoutSucessful(String name);
    void onError(int code, String error);
    void onLoginFormClose();
    void onPaySuccessful(String userId, String orderId, String orderProduct, String orderInfo, String orderTime, String platformPrice,
                         String gamePrice, String state, String game_role_id, String game_area_id, String is_sandbox);
}
