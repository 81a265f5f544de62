// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    public abstract void done(BmobException e);

    /** Upload percentage, posted a few times on the way to 100 before done. */
    public void onProgress(Integer value) {}
}
