/*
 * Stand-in for ObjectBox's native library (objectbox-jni, whose served JVM build is for x86_64 alone): Robolectric
 * shadows of the native methods that objectbox-java 2.9.1 calls on the app's paths, so the store runs on Arm and
 * x86 alike. Each store keeps its objects in memory by its directory, so a store opened again on that directory
 * sees them. An object is kept as the property values that its generated cursor hands in, by property id, and is
 * built back by reflection from the model that MyObjectBox builds. Writes take effect at once (an aborted
 * transaction keeps them); a query's conditions all hold (AND); a property query leaves out nulls.
 */
package io.objectbox;

import io.objectbox.internal.NativeLibraryLoader;
import io.objectbox.model.FlatStoreOptions;
import io.objectbox.model.Model;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.ModelProperty;
import io.objectbox.model.PropertyFlags;
import io.objectbox.query.PropertyQuery;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class ShadowObjectBoxNative {
    /** What each native handle stands for: a store's entities, a transaction, a cursor, a query. */
    static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    static final AtomicLong lastHandle = new AtomicLong();
    /** The entities of each store directory, by name. */
    static final Map<String, Map<String, Entity>> stores = new ConcurrentHashMap<>();

    static long handle(Object object) {
        long handle = lastHandle.incrementAndGet();
        handles.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T of(long handle) {
        return (T) handles.get(handle);
    }

    static final class Entity {
        final int id;
        int idProperty;
        final Map<String, Integer> propertyIds = new HashMap<>();
        final Map<Integer, Field> fields = new HashMap<>();
        Constructor<?> constructor;
        final ConcurrentSkipListMap<Long, Map<Integer, Object>> rows = new ConcurrentSkipListMap<>();
        final AtomicLong lastId = new AtomicLong();

        Entity(ModelEntity model) {
            id = (int) model.id().id();
            for (int i = 0; i < model.propertiesLength(); i++) {
                ModelProperty property = model.properties(i);
                propertyIds.put(property.name(), (int) property.id().id());
                if ((property.flags() & PropertyFlags.ID) != 0) idProperty = (int) property.id().id();
            }
        }

        synchronized void register(Class<?> type) throws ReflectiveOperationException {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            for (Map.Entry<String, Integer> property : propertyIds.entrySet()) {
                Field field = type.getDeclaredField(property.getKey());
                field.setAccessible(true);
                fields.put(property.getValue(), field);
            }
        }

        Object build(Map<Integer, Object> row) {
            if (row == null) return null;
            try {
                Object object = constructor.newInstance();
                for (Map.Entry<Integer, Object> value : row.entrySet()) {
                    Field field = fields.get(value.getKey());
                    if (field.getType() == int.class) field.setInt(object, ((Number) value.getValue()).intValue());
                    else field.set(object, value.getValue());
                }
                return object;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + constructor.getDeclaringClass(), e);
            }
        }
    }

    static final class Tx {
        final Map<String, Entity> entities;
        final boolean readOnly;
        boolean recycled;
        final Set<Integer> changed = new HashSet<>();

        Tx(Map<String, Entity> entities, boolean readOnly) {
            this.entities = entities;
            this.readOnly = readOnly;
        }
    }

    static final class CursorState {
        final Tx tx;
        final Entity entity;
        Map<Integer, Object> pending;
        long position;

        CursorState(Tx tx, Entity entity) {
            this.tx = tx;
            this.entity = entity;
        }

        Object at(Map.Entry<Long, Map<Integer, Object>> row) {
            if (row == null) return null;
            position = row.getKey();
            return entity.build(row.getValue());
        }

        /** A put comes in parts (the first, the middle ones, the complete one that gives the key). */
        long collect(long key, int flags, Object... idsAndValues) {
            if ((flags & Cursor.PUT_FLAG_FIRST) != 0) pending = new HashMap<>();
            for (int i = 0; i < idsAndValues.length; i += 2) {
                if ((Integer) idsAndValues[i] != 0) pending.put((Integer) idsAndValues[i], idsAndValues[i + 1]);
            }
            if ((flags & Cursor.PUT_FLAG_COMPLETE) == 0) return 0;
            long id = key != 0 ? key : entity.lastId.incrementAndGet();
            entity.lastId.accumulateAndGet(id, Math::max);
            pending.put(entity.idProperty, id);
            entity.rows.put(id, pending);
            tx.changed.add(entity.id);
            return id;
        }
    }

    static final class Conditions {
        final Entity entity;
        final List<Predicate<Map<Integer, Object>>> all = new ArrayList<>();

        Conditions(Entity entity) {
            this.entity = entity;
        }

        long add(int property, Predicate<Object> test) {
            all.add(row -> test.test(row.get(property)));
            return all.size();
        }

        Stream<Map<Integer, Object>> matching() {
            return entity.rows.values().stream().filter(row -> all.stream().allMatch(c -> c.test(row)));
        }
    }

    @Implements(NativeLibraryLoader.class)
    public static class ShadowNativeLibraryLoader {
        /** No library to unpack or load. */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(BoxStore.class)
    public static class ShadowBoxStore {
        @Implementation
        protected static long nativeCreateWithFlatOptions(byte[] options, byte[] model) {
            // Only the directory path is read from the options, while ObjectBox also applies the
            // others, such as the size limit and read-only mode.
            String directory = FlatStoreOptions.getRootAsFlatStoreOptions(ByteBuffer.wrap(options)).directoryPath();
            Map<String, Entity> entities = stores.computeIfAbsent(directory, d -> new ConcurrentHashMap<>());
            Model parsed = Model.getRootAsModel(ByteBuffer.wrap(model));
            for (int i = 0; i < parsed.entitiesLength(); i++) {
                ModelEntity entity = parsed.entities(i);
                entities.computeIfAbsent(entity.name(), name -> new Entity(entity));
            }
            return handle(entities);
        }

        @Implementation
        protected static int nativeRegisterEntityClass(long store, String entityName, Class<?> entityClass)
                throws ReflectiveOperationException {
            Entity entity = ShadowObjectBoxNative.<Map<String, Entity>>of(store).get(entityName);
            entity.register(entityClass);
            return entity.id;
        }

        @Implementation
        protected static long nativeBeginTx(long store) {
            // No lock is taken, so several write transactions can change the same rows at once,
            // while ObjectBox runs one write transaction at a time and blocks the rest.
            return handle(new Tx(of(store), false));
        }

        @Implementation
        protected static long nativeBeginReadTx(long store) {
            return handle(new Tx(of(store), true));
        }
    }

    @Implements(Transaction.class)
    public static class ShadowTransaction {
        @Implementation
        protected boolean nativeIsReadOnly(long tx) {
            return ((Tx) of(tx)).readOnly;
        }

        @Implementation
        protected boolean nativeIsRecycled(long tx) {
            return ((Tx) of(tx)).recycled;
        }

        @Implementation
        protected void nativeRecycle(long tx) {
            ((Tx) of(tx)).recycled = true;
        }

        @Implementation
        protected void nativeRenew(long tx) {
            ((Tx) of(tx)).recycled = false;
        }

        @Implementation
        protected int[] nativeCommit(long tx) {
            Set<Integer> changed = ((Tx) of(tx)).changed;
            int[] entityIds = changed.stream().mapToInt(Integer::intValue).toArray();
            changed.clear();
            return entityIds;
        }

        @Implementation
        protected void nativeDestroy(long tx) {
            handles.remove(tx);
        }

        @Implementation
        protected long nativeCreateCursor(long tx, String entityName, Class<?> entityClass) {
            Tx state = of(tx);
            return handle(new CursorState(state, state.entities.get(entityName)));
        }
    }

    @Implements(Cursor.class)
    public static class ShadowCursor {
        @Implementation
        protected int nativePropertyId(long cursor, String propertyName) {
            return ((CursorState) of(cursor)).entity.propertyIds.getOrDefault(propertyName, 0);
        }

        @Implementation
        protected static Object nativeGetEntity(long cursor, long key) {
            Entity entity = ((CursorState) of(cursor)).entity;
            return entity.build(entity.rows.get(key));
        }

        @Implementation
        protected static Object nativeFirstEntity(long cursor) {
            CursorState state = of(cursor);
            // The cursor walks the live rows, so it sees writes that other transactions make after
            // it was opened, while an ObjectBox read transaction keeps the snapshot from its
            // start.
            return state.at(state.entity.rows.firstEntry());
        }

        @Implementation
        protected static Object nativeNextEntity(long cursor) {
            CursorState state = of(cursor);
            return state.at(state.entity.rows.higherEntry(state.position));
        }

        @Implementation
        protected static boolean nativeDeleteEntity(long cursor, long key) {
            CursorState state = of(cursor);
            state.tx.changed.add(state.entity.id);
            return state.entity.rows.remove(key) != null;
        }

        @Implementation
        protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                            int idStr1, String valueStr1, int idStr2, String valueStr2,
                                            int idStr3, String valueStr3, int idStr4, String valueStr4) {
            return ((CursorState) of(cursor)).collect(keyIfComplete, flags,
                    idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idStr4, valueStr4);
        }

        @Implementation
        protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                            int idStr1, String valueStr1, int idStr2, String valueStr2,
                                            int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                            int idLong1, long valueLong1, int idLong2, long valueLong2,
                                            int idLong3, long valueLong3,
                                            int idInt1, int valueInt1, int idInt2, int valueInt2,
                                            int idInt3, int valueInt3,
                                            int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
            return ((CursorState) of(cursor)).collect(keyIfComplete, flags,
                    idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idBA1, valueBA1,
                    idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                    idInt1, (long) valueInt1, idInt2, (long) valueInt2, idInt3, (long) valueInt3,
                    idFloat1, valueFloat1, idDouble1, valueDouble1);
        }

        @Implementation
        protected void nativeDestroy(long cursor) {
            handles.remove(cursor);
        }
    }

    @Implements(QueryBuilder.class)
    public static class ShadowQueryBuilder {
        @Implementation
        protected long nativeCreate(long store, String entityName) {
            return handle(new Conditions(ShadowObjectBoxNative.<Map<String, Entity>>of(store).get(entityName)));
        }

        @Implementation
        protected long nativeBuild(long builder) {
            return handle(of(builder));
        }

        @Implementation
        protected void nativeDestroy(long builder) {
            handles.remove(builder);
        }

        @Implementation
        protected long nativeEqual(long builder, int property, long value) {
            return ((Conditions) of(builder)).add(property,
                    v -> v instanceof Number && ((Number) v).longValue() == value);
        }

        @Implementation
        protected long nativeNotEqual(long builder, int property, long value) {
            return ((Conditions) of(builder)).add(property,
                    v -> v instanceof Number && ((Number) v).longValue() != value);
        }

        @Implementation
        protected long nativeLess(long builder, int property, long value, boolean withEqual) {
            return ((Conditions) of(builder)).add(property, v -> v instanceof Number
                    && (((Number) v).longValue() < value || withEqual && ((Number) v).longValue() == value));
        }

        @Implementation
        protected long nativeEqual(long builder, int property, String value, boolean caseSensitive) {
            return ((Conditions) of(builder)).add(property, v -> v instanceof String
                    && (caseSensitive ? value.equals(v) : value.equalsIgnoreCase((String) v)));
        }

        @Implementation
        protected long nativeStartsWith(long builder, int property, String value, boolean caseSensitive) {
            return ((Conditions) of(builder)).add(property, v -> v instanceof String
                    && ((String) v).regionMatches(!caseSensitive, 0, value, 0, value.length()));
        }
    }

    @Implements(Query.class)
    public static class ShadowQuery {
        /**
         * offset and limit are ignored, so every matching object comes back in id order, while
         * ObjectBox skips offset results and returns at most limit of them (0 meaning no limit).
         */
        @Implementation
        protected List<Object> nativeFind(long query, long cursor, long offset, long limit) {
            Conditions conditions = of(query);
            return conditions.matching().map(conditions.entity::build).collect(Collectors.toCollection(ArrayList::new));
        }

        @Implementation
        protected Object nativeFindFirst(long query, long cursor) {
            Conditions conditions = of(query);
            return conditions.matching().findFirst().map(conditions.entity::build).orElse(null);
        }

        @Implementation
        protected long nativeCount(long query, long cursor) {
            return ((Conditions) of(query)).matching().count();
        }

        @Implementation
        protected void nativeDestroy(long query) {
            handles.remove(query);
        }
    }

    @Implements(PropertyQuery.class)
    public static class ShadowPropertyQuery {
        /**
         * distinct, distinctNoCase, enableNull and nullValue are ignored, so duplicates stay,
         * while ObjectBox drops them when distinct is set and gives nullValue for nulls when
         * enableNull is set.
         */
        @Implementation
        protected String[] nativeFindStrings(long query, long cursor, int property, boolean distinct,
                                             boolean distinctNoCase, boolean enableNull, String nullValue) {
            return ((Conditions) of(query)).matching().map(row -> row.get(property))
                    .filter(Objects::nonNull).toArray(String[]::new);
        }
    }
}
