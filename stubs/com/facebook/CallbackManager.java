/*
 * Stand-in for the Facebook SDK's CallbackManager, a sign-in service that isn't rebuilt here.
 * RegisterActivity creates one and forwards its activity results to it; with no Facebook login
 * there is nothing to hand them to, so it only reports them as unhandled.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
