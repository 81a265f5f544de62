// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T object, BmobException e);
}
