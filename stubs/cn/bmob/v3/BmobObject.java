// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/** A row; its table is its runtime class (every BmobUser subclass shares the users table). */
public class BmobObject {
    String objectId, createdAt, updatedAt;
    long seq, useq; // order of insertion / of last change: tie-breaks equal createdAt / updatedAt

    public String getObjectId() { return objectId; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }

    /** Stores a copy of this object under a new objectId (also set on this object) and answers the id. */
    public void save(final SaveListener<String> listener) {
        final String id = BmobStore.insert(this).objectId;
        BmobStore.post(listener, () -> listener.done(id, null));
    }

    /** Copies this object's set fields (non-null; primitives if non-zero) onto the stored row with that id. */
    public void update(String objectId, final UpdateListener listener) {
        final BmobException e = BmobStore.update(this, objectId);
        BmobStore.post(listener, () -> listener.done(e));
    }

    /** Removes the row with that id from this object's table. */
    public void delete(String objectId, final UpdateListener listener) {
        final BmobException e = BmobStore.delete(getClass(), objectId) ? null : BmobStore.notFound(objectId);
        BmobStore.post(listener, () -> listener.done(e));
    }
}
