// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;
import cn.bmob.v3.exception.BmobException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The tables (table class -> rows in insertion order) and the reflection helpers. Stored rows are
 * private copies; related BmobObjects are kept as pointers (a bare object holding only objectId).
 */
final class BmobStore {
    private static final Map<Class<?>, List<BmobObject>> tables = new HashMap<Class<?>, List<BmobObject>>();
    private static long counter;

    private BmobStore() {}

    static Class<?> tableOf(Class<?> c) { return BmobUser.class.isAssignableFrom(c) ? BmobUser.class : c; }

    static List<BmobObject> rows(Class<?> c) {
        List<BmobObject> rows = tables.get(tableOf(c));
        if (rows == null) tables.put(tableOf(c), rows = new ArrayList<BmobObject>());
        return rows;
    }

    static BmobObject find(Class<?> c, String id) {
        for (BmobObject r : rows(c)) if (r.objectId != null && r.objectId.equals(id)) return r;
        return null;
    }

    static BmobUser findUser(String username) {
        for (BmobObject r : rows(BmobUser.class))
            if (username != null && username.equals(((BmobUser) r).username)) return (BmobUser) r;
        return null;
    }

    /** Gives o a new id and both times, stores a copy of it and returns that stored row. */
    static BmobObject insert(BmobObject o) {
        o.objectId = newId();
        o.createdAt = o.updatedAt = now();
        o.seq = o.useq = ++counter;
        BmobObject row = copy(o, o.getClass());
        pointers(row, null);
        rows(o.getClass()).add(row);
        return row;
    }

    static BmobException update(BmobObject o, String id) {
        BmobObject row = find(o.getClass(), id);
        if (row == null) return notFound(id);
        row = upgrade(row, o.getClass());
        for (Field f : fields(o.getClass(), BmobObject.class)) {
            Object v = get(f, o);
            if (v == null || f.getType().isPrimitive() && (v.equals(false) || v.equals('\0')
                    || v instanceof Number && ((Number) v).doubleValue() == 0)) continue;
            set(f, row, v instanceof BmobObject ? pointer((BmobObject) v) : v);
        }
        row.updatedAt = now();
        row.useq = ++counter;
        return null;
    }

    static boolean delete(Class<?> c, String id) {
        BmobObject row = find(c, id);
        return row != null && rows(c).remove(row); // rows compare by identity
    }

    /** Makes the stored row an instance of type (copying it over, same id), e.g. BmobUser -> User. */
    static BmobObject upgrade(BmobObject row, Class<?> type) {
        if (type.isInstance(row)) return row;
        BmobObject nu = copy(row, type);
        List<BmobObject> rows = rows(row.getClass());
        for (int i = 0; i < rows.size(); i++) if (rows.get(i) == row) rows.set(i, nu);
        if (BmobUser.current == row) BmobUser.current = (BmobUser) nu;
        return nu;
    }

    /** A copy of row for the app: as type, no password, related objects whole if included. */
    @SuppressWarnings("unchecked")
    static <T> T result(BmobObject row, Class<?> type, Set<String> include) {
        BmobObject r = copy(row, type);
        if (r instanceof BmobUser) ((BmobUser) r).password = null;
        pointers(r, include);
        return (T) r;
    }

    /** Replaces each related object with a fresh pointer, or with the current stored row if included. */
    private static void pointers(BmobObject o, Set<String> include) {
        for (Field f : fields(o.getClass(), Object.class)) {
            Object v = get(f, o);
            if (!(v instanceof BmobObject)) continue;
            BmobObject p = (BmobObject) v;
            if (include == null || !include.contains(f.getName())) { set(f, o, pointer(p)); continue; }
            BmobObject row = find(p.getClass(), p.objectId);
            set(f, o, row == null ? null : result(row, p.getClass(), null));
        }
    }

    private static BmobObject pointer(BmobObject o) {
        BmobObject p = make(o.getClass());
        p.objectId = o.objectId;
        return p;
    }

    /** A field-by-field copy of src, of src's class if it is a want, else of want. */
    @SuppressWarnings("unchecked")
    static <T> T copy(Object src, Class<?> want) {
        Class<?> c = want.isInstance(src) ? src.getClass() : want;
        Object dst = make(c);
        for (Field f : fields(src.getClass(), Object.class)) {
            Field g = c == src.getClass() ? f : field(c, f.getName());
            Object v = get(f, src);
            if (g != null && (v == null ? !g.getType().isPrimitive() : box(g.getType()).isInstance(v))) set(g, dst, v);
        }
        return (T) dst;
    }

    @SuppressWarnings("unchecked")
    private static <T> T make(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return (T) k.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Bmob stand-in needs a no-argument constructor in " + c, e);
        }
    }

    /** Instance fields (not static, final or synthetic) of c and its superclasses below stop. */
    private static List<Field> fields(Class<?> c, Class<?> stop) {
        List<Field> out = new ArrayList<Field>();
        for (; c != null && c != stop; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) if (usable(f)) out.add(f);
        return out;
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) if (usable(f) && f.getName().equals(name)) return f;
        return null;
    }

    private static boolean usable(Field f) {
        int m = f.getModifiers();
        if (Modifier.isStatic(m) || Modifier.isFinal(m) || f.isSynthetic()) return false;
        f.setAccessible(true);
        return true;
    }

    /** The value of field key of o, or null if o's class has no such field. */
    static Object get(Object o, String key) {
        Field f = field(o.getClass(), key);
        return f == null ? null : get(f, o);
    }

    private static Object get(Field f, Object o) {
        try { return f.get(o); } catch (IllegalAccessException e) { throw new RuntimeException(e); }
    }

    private static void set(Field f, Object o, Object v) {
        try { f.set(o, v); } catch (IllegalAccessException e) { throw new RuntimeException(e); }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        return c == int.class ? Integer.class : c == long.class ? Long.class : c == boolean.class ? Boolean.class
                : c == double.class ? Double.class : c == float.class ? Float.class : c == char.class ? Character.class
                : c == short.class ? Short.class : Byte.class;
    }

    private static Object norm(Object v) { return v instanceof BmobObject ? ((BmobObject) v).objectId : v; }

    static boolean eq(Object a, Object b) {
        a = norm(a);
        b = norm(b);
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a == null ? b == null : a.equals(b);
    }

    /** Nulls first, numbers by value, same-class Comparables naturally, anything else by toString. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        a = norm(a);
        b = norm(b);
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    /** The class argument that listener's class (or a superclass) gives base, e.g. App in FindListener<App>. */
    @SuppressWarnings("unchecked")
    static <T> Class<T> typeArg(Object listener, Class<?> base) {
        for (Class<?> c = listener.getClass(); c != null && c != base; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (!(t instanceof ParameterizedType) || ((ParameterizedType) t).getRawType() != base) continue;
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof ParameterizedType) a = ((ParameterizedType) a).getRawType();
            return a instanceof Class ? (Class<T>) a : null;
        }
        return null;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()); }

    private static String newId() {
        while (true) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            boolean used = false;
            for (List<BmobObject> rows : tables.values()) for (BmobObject r : rows) used |= id.equals(r.objectId);
            if (!used) return id;
        }
    }

    static BmobException notFound(String id) { return new BmobException(101, "object not found for objectId " + id); }

    static BmobException noType(Object listener) {
        return new BmobException(9001, "cannot tell the table: " + listener.getClass().getName() + " has no class type argument");
    }

    /** Answers later on the main looper, as the real service does (never inside the calling method). */
    static void post(Object listener, Runnable answer) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(answer);
    }
}
