package com.quaratec.peiliao.dao;

import android.content.Context;

import com.quaratec.peiliao.model.user.UserModel;

/**
 * Users in the table "user", keyed by userId. The logged-in user is the row with isMe true; saving
 * another user (a chat peer) keeps the stored isMe flag.
 */
public class UserDao extends BaseDao {

    private static UserDao userDao;

    private final Context appContext;

    private UserDao(Context appContext) {
        super(appContext);
        this.appContext = appContext;
        init();
    }

    public static synchronized UserDao getInstance(Context context) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the singleton, so the DAO never keeps an old
        // context.
        if (userDao == null || userDao.appContext != app) {
            userDao = new UserDao(app);
        }
        return userDao;
    }

    /**
     * Inserts or updates the user by userId and returns it. A user flagged isMe becomes the only
     * logged-in user; any other user keeps the flag stored for it (false when new).
     */
    public synchronized UserModel saveOrUpdateUser(UserModel user) {
        if (user == null) {
            return null;
        }
        String[] args = new String[]{String.valueOf(user.getUserId())};
        UserModel old = db.findForObject(UserModel.class, "userId=?", args);
        if (user.getIsMe()) {
            // Booleans are stored as text, so "false" is the stored form. Every other row loses
            // isMe before this one is written.
            db.execSql("update user set isMe=? where userId<>?", new Object[]{"false", user.getUserId()});
        } else if (old != null) {
            // Keeps the stored flag, so saving the logged-in user's row from a copy without isMe
            // does not log them out.
            user.setIsMe(old.getIsMe());
        }
        // Chooses insert or update from the row read above; all of it runs under this method's
        // lock.
        if (old == null) {
            db.save(user);
        } else {
            db.update(user, "userId=?", args);
        }
        return user;
    }

    /**
     * The logged-in user, or null.
     */
    public UserModel getUser() {
        // "true" matches the text form Property writes for booleans.
        return db.findForObject(UserModel.class, "isMe=?", new String[]{"true"});
    }

    public UserModel getUser(long userId) {
        return db.findForObject(UserModel.class, "userId=?", new String[]{String.valueOf(userId)});
    }

    public UserModel getUserByImId(String imId) {
        if (imId == null) {
            return null;
        }
        return db.findForObject(UserModel.class, "imId=?", new String[]{imId});
    }

    public void updateUser(UserModel user) {
        // Same as saveOrUpdateUser, so a user not yet stored is inserted.
        saveOrUpdateUser(user);
    }

    /**
     * Deletes every stored user (logout).
     */
    public synchronized void clear() {
        db.deleteByWhere(UserModel.class, null, null);
    }
}
