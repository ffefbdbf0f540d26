/*
 * Hands the Application that utilcode's Utils holds to UserSession, so the session exists before
 * any screen reads the signed-in user.
 */
package com.example.duia.olqbank.utils;

import com.blankj.utilcode.util.Utils;
import com.example.duia.olqbank.session.UserSession;

/** Sets up the question bank's state at the splash: its session on the program's Application. */
public class AppInitializer {
    public static void init() {
        UserSession.init(Utils.getApp());
    }
}
