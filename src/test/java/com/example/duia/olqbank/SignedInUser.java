/*
 * Prepares the Robolectric application for tests that need a session. nobody() runs the shared
 * start-up steps. signIn() runs nobody() first, then saves a user built from the given id,
 * username and password through UserSession, and returns that same object so a test can compare
 * against it.
 */
package com.example.duia.olqbank;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;
import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;

/** Test set-up: past the privacy gate (Fresco may load), with the given user (or nobody) signed in to the question bank. */
public final class SignedInUser {

    /** A new user: nobody has signed in (nor been bound to push) in this app. */
    public static void nobody() {
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode();
        Utils.init(RuntimeEnvironment.getApplication());
        UserSession.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Because nobody() runs first, a test calls only one of the two. NotifyAlarmReceiverTest signs
     * in with a null password.
     */
    public static Users signIn(int id, String username, String password) {
        nobody();
        Users user = new Users();
        user.setId(id);
        user.setUsername(username);
        user.setPassword(password);
        UserSession.save(user, RuntimeEnvironment.getApplication());
        return user;
    }
}
