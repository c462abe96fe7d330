package auth;

import activity.ResultLauncher;

import android.content.Intent;
import android.net.Uri;

import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity;

// Launches the web-auth intent with an https or a custom-scheme redirect.
public interface AuthIntentLauncher {
    void launchRedirect(AuthenticationManagementActivity activity, ResultLauncher launcher, Uri url, String redirectHost, String redirectPath);

    void launchSchemeRedirect(AuthenticationManagementActivity activity, ResultLauncher launcher, Uri url, String redirectScheme);

    Intent getIntent();
}
