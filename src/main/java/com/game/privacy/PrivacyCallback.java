package com.game.privacy;

public interface PrivacyCallback {
    void onResult(boolean agree);
}
