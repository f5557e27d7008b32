// Stand-in for the hosted backend's user (Parse): signed-up users are kept in memory and log in with their own password.
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class ParseUser extends ParseObject {
    private static final Map<String, ParseUser> users = new HashMap<>();
    private static ParseUser currentUser;
    private String password;

    public ParseUser() {
        super("_User");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void signUpInBackground(final SignUpCallback callback) {
        Parse.post(new Runnable() {
            @Override
            public void run() {
                String username = getString("username");
                if (users.containsKey(username)) {
                    callback.done(new ParseException("Account already exists for this username."));
                    return;
                }
                users.put(username, ParseUser.this);
                currentUser = ParseUser.this;
                saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        callback.done(e);
                    }
                });
            }
        });
    }

    public static void logInInBackground(final String username, final String password, final LogInCallback callback) {
        Parse.post(new Runnable() {
            @Override
            public void run() {
                ParseUser user = users.get(username);
                if (user == null || !password.equals(user.password)) {
                    callback.done(null, new ParseException("Invalid username/password."));
                    return;
                }
                currentUser = user;
                callback.done(user, null);
            }
        });
    }

    public static ParseUser getCurrentUser() {
        return currentUser;
    }

    public static void logOut() {
        currentUser = null;
    }
}
