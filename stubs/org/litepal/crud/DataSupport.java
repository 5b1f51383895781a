/*
 * Stand-in for LitePal's model base class (see org.litepal.LitePal). A model's table is named after its class and
 * has a column per field of type String, long or boolean (other types, static fields and @Column(ignore = true)
 * fields are left out); "id" is the row id, given to a field of that name on insert. Conditions are a where clause
 * with one value per '?', as in LitePal, which refuses any other count.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {
    private long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the model, or writes all its fields to its row once it is saved. */
    public synchronized boolean save() {
        SQLiteDatabase db = db(getClass());
        ContentValues values = values(this, false);
        if (isSaved()) {
            return db.update(table(getClass()), values, "id = ?", args(baseObjId)) > 0;
        }
        long id = db.insert(table(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        for (Field f : fields(getClass(), true)) {
            // Only a field named id, in any case, gets the row id here; LitePal also gives it to a
            // field named _id.
            if (f.getName().equalsIgnoreCase("id")) {
                set(f, this, id);
            }
        }
        return true;
    }

    /** Saves or updates the model; with conditions, writes it to each row they find, or saves it when they find none. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        List<? extends DataSupport> found = conditions == null || conditions.length == 0 ? null : query(getClass(), conditions);
        if (found == null || found.isEmpty()) {
            return save();
        }
        for (DataSupport row : found) {
            baseObjId = row.baseObjId;
            save();
        }
        return true;
    }

    /** Writes the fields that don't hold their type's default value (0, false, null) to the row of the given id. */
    public synchronized int update(long id) {
        ContentValues values = values(this, true);
        return values.size() == 0 ? 0 : db(getClass()).update(table(getClass()), values, "id = ?", args(id));
    }

    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = db(getClass()).delete(table(getClass()), "id = ?", args(baseObjId));
        baseObjId = 0;
        return rows;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0]);
    }

    public static <T> FindMultiExecutor findAllAsync(Class<T> modelClass) {
        return new FindMultiExecutor(() -> findAll(modelClass));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase db = LitePal.getDatabase();
        db.beginTransaction();
        try {
            for (T model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        check(conditions);
        return db(modelClass).delete(table(modelClass), clause(conditions), whereArgs(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        check(conditions);
        return db(modelClass).update(table(modelClass), values, clause(conditions), whereArgs(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        check(conditions);
        List<T> result = new ArrayList<>();
        try (Cursor c = db(modelClass).query(table(modelClass), null, clause(conditions), whereArgs(conditions),
                null, null, "id")) {
            List<Field> fields = fields(modelClass, true);
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    set(f, model, t == String.class ? c.getString(i) : t == boolean.class ? (Object) (c.getInt(i) != 0)
                            : (Object) c.getLong(i));
                }
                ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new DataSupportException(e.toString());
        }
        return result;
    }

    private static void check(String[] conditions) {
        if (conditions != null && conditions.length > 0) {
            String where = conditions[0] == null ? "" : conditions[0];
            if (where.length() - where.replace("?", "").length() + 1 != conditions.length) {
                throw new DataSupportException("The parameters in conditions are incorrect.");
            }
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String[] args(long id) {
        return new String[]{String.valueOf(id)};
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The model's persisted fields; with the id field or without it. */
    private static List<Field> fields(Class<?> modelClass, boolean withId) {
        List<Field> result = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                Class<?> t = f.getType();
                // Only String, long and boolean fields are mapped here; LitePal also maps int,
                // short, float, double, char, Date and the boxed types.
                boolean supported = t == String.class || t == long.class || t == boolean.class;
                if (supported && !Modifier.isStatic(f.getModifiers()) && (column == null || !column.ignore())
                        && (withId || !f.getName().equalsIgnoreCase("id"))) {
                    f.setAccessible(true);
                    result.add(f);
                }
            }
        }
        return result;
    }

    private static ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass(), false)) {
            Object v = get(f, model);
            if (skipDefaults && (v == null || Boolean.FALSE.equals(v) || Long.valueOf(0).equals(v))) {
                continue;
            }
            if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Long) {
                values.put(f.getName(), (Long) v);
            } else {
                values.put(f.getName(), (String) v);
            }
        }
        return values;
    }

    /** The database, with the model's table made if it isn't there yet. */
    private static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // The table is made only when absent, so a field added later gets no column and an insert
        // naming it fails, making save return false; LitePal adds such columns when the version in
        // litepal.xml is raised.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass, false)) {
            sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static Object get(Field f, Object model) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new DataSupportException(e.toString());
        }
    }

    private static void set(Field f, Object model, Object value) {
        try {
            f.set(model, value);
        } catch (IllegalAccessException e) {
            throw new DataSupportException(e.toString());
        }
    }
}
