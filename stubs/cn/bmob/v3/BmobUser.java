// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/**
 * All BmobUser subclasses share one users table, so a plain BmobUser can log in as a stored
 * com.mw.q.User. The signed-in user is the stored row itself; query results never carry a password.
 */
public class BmobUser extends BmobObject {
    static BmobUser current;
    String username, password;

    public void setUsername(String username) { this.username = username; }
    public String getUsername() { return username; }
    public void setPassword(String password) { this.password = password; }

    /** Stores this user, signs it in and answers the stored row; a taken username is an error. */
    public <T> void signUp(SaveListener<T> listener) {
        BmobUser row = null;
        BmobException e = null;
        if (username == null || username.isEmpty() || password == null || password.isEmpty())
            e = new BmobException(304, "username or password is empty");
        else if (BmobStore.findUser(username) != null)
            e = new BmobException(202, "username '" + username + "' is already taken");
        else
            current = row = (BmobUser) BmobStore.insert(this);
        answer(listener, row, e);
    }

    /** Signs in the stored user with this username and password and answers that stored row. */
    public <T> void login(SaveListener<T> listener) {
        BmobUser row = BmobStore.findUser(username);
        if (row == null || password == null || !password.equals(row.password)) row = null;
        else current = row;
        answer(listener, row, row != null ? null : new BmobException(101, "username or password is wrong"));
    }

    /** The signed-in user (the stored row) or null; a row of a superclass is turned into type in place. */
    @SuppressWarnings("unchecked")
    public static <T> T getCurrentUser(Class<T> type) {
        if (current == null || !BmobUser.class.isAssignableFrom(type)) return null;
        BmobStore.upgrade(current, type);
        return (T) current;
    }

    public static void logOut() { current = null; }

    @SuppressWarnings("unchecked")
    private static <T> void answer(final SaveListener<T> listener, final Object row, final BmobException e) {
        BmobStore.post(listener, () -> listener.done((T) row, e));
    }
}
