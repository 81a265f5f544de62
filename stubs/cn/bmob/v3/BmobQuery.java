// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Query on the table named by the listener's type argument (e.g. class X extends FindListener<App>).
 * Keys are field names (objectId, createdAt, updatedAt included); all conditions must hold.
 */
public class BmobQuery<T> {
    private final List<String> keys = new ArrayList<String>();
    private final List<Collection<?>> allowed = new ArrayList<Collection<?>>();
    private final Set<String> include = new HashSet<String>();
    private String order = "";
    private int limit = 10, skip = 0;

    /** Equal by equals (numbers by value, related objects by objectId); null matches a null field. */
    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        return addWhereContainedIn(key, Collections.singletonList(value));
    }

    public BmobQuery<T> addWhereContainedIn(String key, Collection<?> values) {
        keys.add(key);
        allowed.add(new ArrayList<Object>(values));
        return this;
    }

    /** Related objects in these fields (comma-separated) come back whole, else with only objectId. */
    public BmobQuery<T> include(String key) {
        for (String k : key.split(",")) include.add(k.trim());
        return this;
    }

    /** "-a,b": comma-separated keys, '-' for descending; a key the class lacks sorts as equal. */
    public BmobQuery<T> order(String order) { this.order = order == null ? "" : order; return this; }
    public BmobQuery<T> setLimit(int limit) { this.limit = limit; return this; }
    public BmobQuery<T> setSkip(int skip) { this.skip = skip; return this; }

    /** Answers a new list of copies of the matching rows, sorted, skipped and limited (default 10). */
    public void findObjects(final FindListener<T> listener) {
        Class<T> type = BmobStore.typeArg(listener, FindListener.class);
        final List<T> out = new ArrayList<T>();
        final BmobException e = type == null ? BmobStore.noType(listener) : null;
        if (type != null) {
            List<BmobObject> rows = new ArrayList<BmobObject>();
            for (BmobObject r : BmobStore.rows(type)) if (matches(r)) rows.add(r);
            Collections.sort(rows, this::compare); // stable: rows start in insertion order
            for (int i = Math.max(skip, 0); i < rows.size() && out.size() < limit; i++)
                out.add(BmobStore.<T>result(rows.get(i), type, include));
        }
        BmobStore.post(listener, () -> listener.done(e == null ? out : null, e));
    }

    /** Answers a copy of the row with that id (where-conditions do not apply), or an exception. */
    public void getObject(String objectId, final QueryListener<T> listener) {
        Class<T> type = BmobStore.typeArg(listener, QueryListener.class);
        BmobObject row = type == null ? null : BmobStore.find(type, objectId);
        final T out = row == null ? null : BmobStore.<T>result(row, type, include);
        final BmobException e = type == null ? BmobStore.noType(listener) : row == null ? BmobStore.notFound(objectId) : null;
        BmobStore.post(listener, () -> listener.done(out, e));
    }

    private boolean matches(BmobObject row) {
        for (int i = 0; i < keys.size(); i++) {
            Object v = BmobStore.get(row, keys.get(i));
            boolean hit = false;
            for (Object a : allowed.get(i)) hit |= BmobStore.eq(v, a);
            if (!hit) return false;
        }
        return true;
    }

    private int compare(BmobObject a, BmobObject b) {
        for (String k : order.split(",")) {
            k = k.trim();
            boolean desc = k.startsWith("-");
            if (desc) k = k.substring(1);
            if (k.isEmpty()) continue;
            int c = BmobStore.compare(BmobStore.get(a, k), BmobStore.get(b, k));
            if (c == 0 && k.equals("createdAt")) c = Long.compare(a.seq, b.seq);
            if (c == 0 && k.equals("updatedAt")) c = Long.compare(a.useq, b.useq);
            if (c != 0) return desc ? -c : c;
        }
        return 0;
    }
}
