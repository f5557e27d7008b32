// Stand-in for Facebook's access token (no Facebook login here): there is never a current token.
package com.facebook;

public class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
