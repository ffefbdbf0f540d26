/*
 * Keeps the signed-in user in static fields for the life of the process. setUsers must come before
 * initUser, which reads id, picture and name from the row and fails if no row is set. Later
 * changes to the row reach the circle's User only after initUser runs again. userId is set
 * separately and never taken from the row.
 */
package com.example.administrator.circle_of_friends.common;

import android.content.Context;

import com.example.administrator.circle_of_friends.bean.User;

/**
 * The signed-in user of the circle: the forum's user row (Users) and the same user as the circle
 * shows it among likes and replies.
 */
public class UserManager {
    private static int userId;
    private static com.evdanix.kj.kjb.entity.User users;
    private static User user;
    private static Context context;

    public static void setUserId(int id) {
        userId = id;
    }

    public static int getUserId() {
        return userId;
    }

    public static void setUsers(com.evdanix.kj.kjb.entity.User row) {
        users = row;
    }

    public static com.evdanix.kj.kjb.entity.User getUsers() {
        return users;
    }

    /** Makes the circle's user from the user row. */
    public static void initUser() {
        user = new User(users.getId(), users.getPicUrl(), users.getUsername());
    }

    public static User getUser() {
        return user;
    }

    public static void setContext(Context ctx) {
        // Only the application context is kept, so an Activity passed in is not held beyond its
        // own life.
        context = ctx.getApplicationContext();
    }
}
