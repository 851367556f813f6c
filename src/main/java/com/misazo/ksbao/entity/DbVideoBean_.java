/*
 * Describes the DbVideoBean entity to the ObjectBox runtime: one Property constant for each stored
 * field, plus the id property, the entity's id and name, a cursor factory and an id getter. The
 * static constants are built in declaration order, and the interface methods return those shared
 * constants. MyObjectBox registers __INSTANCE with its store builder, so the ids given here must
 * agree with the model it builds.
 */
package com.misazo.ksbao.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DbVideoBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DbVideoBean_ implements EntityInfo<DbVideoBean> {

    public static final String __DB_NAME = "DbVideoBean";

    /**
     * This matches the entity id passed to entityBuilder.id and modelBuilder.lastEntityId in
     * MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "DbVideoBean";

    /**
     * This must be declared before every Property field because static initializers run top to
     * bottom. Placed after them, each Property would receive null as its entity.
     */
    public static final DbVideoBean_ __INSTANCE = new DbVideoBean_();

    /**
     * The arguments are the entity info, an ordinal, the model property id, the Java type and the
     * name; true marks the id property. Ordinals run 0 to 14 with no gaps, while model ids skip 5,
     * 8 and 11, so from selfVideoId on the two differ (selfVideoId is ordinal 4 but id 6). Each
     * model id must equal the id given to the same property in MyObjectBox.
     */
    public static final Property<DbVideoBean> id = new Property<>(__INSTANCE, 0, 1, long.class,
            "id", true, "id");

    public static final Property<DbVideoBean> downloadProgress = new Property<>(__INSTANCE, 1, 2, int.class,
            "downloadProgress");

    public static final Property<DbVideoBean> downloadState = new Property<>(__INSTANCE, 2, 3, int.class,
            "downloadState");

    public static final Property<DbVideoBean> vid = new Property<>(__INSTANCE, 3, 4, String.class,
            "vid");

    public static final Property<DbVideoBean> selfVideoId = new Property<>(__INSTANCE, 4, 6, String.class,
            "selfVideoId");

    public static final Property<DbVideoBean> functionPointType = new Property<>(__INSTANCE, 5, 7, String.class,
            "functionPointType");

    public static final Property<DbVideoBean> videoCode = new Property<>(__INSTANCE, 6, 9, String.class,
            "videoCode");

    public static final Property<DbVideoBean> appID = new Property<>(__INSTANCE, 7, 10, int.class,
            "appID");

    public static final Property<DbVideoBean> videoPath = new Property<>(__INSTANCE, 8, 12, String.class,
            "videoPath");

    public static final Property<DbVideoBean> videoName = new Property<>(__INSTANCE, 9, 13, String.class,
            "videoName");

    public static final Property<DbVideoBean> videoThumbnail = new Property<>(__INSTANCE, 10, 14, String.class,
            "videoThumbnail");

    public static final Property<DbVideoBean> videoSize = new Property<>(__INSTANCE, 11, 15, int.class,
            "videoSize");

    public static final Property<DbVideoBean> lastProgress = new Property<>(__INSTANCE, 12, 16, int.class,
            "lastProgress");

    public static final Property<DbVideoBean> userName = new Property<>(__INSTANCE, 13, 17, String.class,
            "userName");

    public static final Property<DbVideoBean> storageLocation = new Property<>(__INSTANCE, 14, 18, String.class,
            "storageLocation");

    /**
     * The order follows the ordinals 0 to 14, so the property with ordinal n sits at index n.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DbVideoBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            downloadProgress,
            downloadState,
            vid,
            selfVideoId,
            functionPointType,
            videoCode,
            appID,
            videoPath,
            videoName,
            videoThumbnail,
            videoSize,
            lastProgress,
            userName,
            storageLocation
    };

    public static final Property<DbVideoBean> __ID_PROPERTY = id;
    public static final Class<DbVideoBean> __ENTITY_CLASS = DbVideoBean.class;
    /**
     * Supplies the cursors the store uses to read and write DbVideoBean objects.
     */
    public static final CursorFactory<DbVideoBean> __CURSOR_FACTORY = new DbVideoBeanCursor.Factory();
    @Internal
    public static final DbVideoBeanIdGetter __ID_GETTER = new DbVideoBeanIdGetter();

    @Override
    public Property<DbVideoBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DbVideoBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<DbVideoBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DbVideoBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<DbVideoBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Internal
    public static final class DbVideoBeanIdGetter implements IdGetter<DbVideoBean> {

        /**
         * Reads the id field directly rather than through a getter, so it relies on that field
         * being visible in this package. A null object throws NullPointerException.
         */
        @Override
        public long getId(DbVideoBean object) {
            return object.id;
        }
    }

}
