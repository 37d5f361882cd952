package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.GameExitCallback;

/** Stand-in for the game-center SDK: it keeps the app id and confirms every exit. */
public class GameCenterSDK {
    private static final GameCenterSDK instance = new GameCenterSDK();

    public static volatile String appId;

    public static void init(String appId, Context context) {
        GameCenterSDK.appId = appId;
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}
