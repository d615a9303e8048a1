/*
 * Stand-in for the Facebook SDK's LoginButton, a sign-in service that isn't rebuilt here.
 * RegisterActivity only declares a field of this type; it is a plain Button.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
    }
}
