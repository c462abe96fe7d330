// Stand-in for the web-auth plugin's activity (flutter_web_auth_2), which no registry serves;
// only its type is used.
package com.linusu.flutter_web_auth_2;

import android.app.Activity;

public class AuthenticationManagementActivity extends Activity {
}
