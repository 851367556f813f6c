/*
 * ObjectBox cursor that writes a DbVideoBean into the store. put spreads the entity's properties
 * over three native collect calls. The first carries four strings, the second four more, and the
 * last carries the remaining string, the id and the numeric columns. The id returned by the last
 * call is stored back on the entity. Factory lets the box create this cursor for a transaction.
 */
package com.misazo.ksbao.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DbVideoBeanCursor extends Cursor<DbVideoBean> {
    /**
     * Reads the entity's id for the base Cursor when it needs to tell new objects from stored
     * ones.
     */
    private static final DbVideoBean_.DbVideoBeanIdGetter ID_GETTER = DbVideoBean_.__ID_GETTER;

    /**
     * Each constant is the store property id from the DbVideoBean_ descriptors, resolved once when
     * the class loads.
     */
    private static final int __ID_downloadProgress = DbVideoBean_.downloadProgress.id;
    private static final int __ID_downloadState = DbVideoBean_.downloadState.id;
    private static final int __ID_vid = DbVideoBean_.vid.id;
    private static final int __ID_selfVideoId = DbVideoBean_.selfVideoId.id;
    private static final int __ID_functionPointType = DbVideoBean_.functionPointType.id;
    private static final int __ID_videoCode = DbVideoBean_.videoCode.id;
    private static final int __ID_appID = DbVideoBean_.appID.id;
    private static final int __ID_videoPath = DbVideoBean_.videoPath.id;
    private static final int __ID_videoName = DbVideoBean_.videoName.id;
    private static final int __ID_videoThumbnail = DbVideoBean_.videoThumbnail.id;
    private static final int __ID_videoSize = DbVideoBean_.videoSize.id;
    private static final int __ID_lastProgress = DbVideoBean_.lastProgress.id;
    private static final int __ID_userName = DbVideoBean_.userName.id;
    private static final int __ID_storageLocation = DbVideoBean_.storageLocation.id;

    public DbVideoBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DbVideoBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DbVideoBean entity) {
        return ID_GETTER.getId(entity);
    }

    /** Puts an object into its box. */
    @Override
    public final long put(DbVideoBean entity) {
        String vid = entity.vid;
        // A null string is sent with property id 0, so that slot is skipped instead of being
        // written.
        int __id1 = vid != null ? __ID_vid : 0;
        String selfVideoId = entity.selfVideoId;
        int __id2 = selfVideoId != null ? __ID_selfVideoId : 0;
        String functionPointType = entity.functionPointType;
        int __id3 = functionPointType != null ? __ID_functionPointType : 0;
        String videoCode = entity.videoCode;
        int __id4 = videoCode != null ? __ID_videoCode : 0;

        // Flag 1 starts a multi-call put, 0 continues it, and 2 in the last call completes it.
        // Only that last call carries the entity id, so the calls must stay in this order.
        collect400000(
                cursor, 0, 1,
                __id1, vid,
                __id2, selfVideoId,
                __id3, functionPointType,
                __id4, videoCode);

        String videoPath = entity.videoPath;
        int __id5 = videoPath != null ? __ID_videoPath : 0;
        String videoName = entity.videoName;
        int __id6 = videoName != null ? __ID_videoName : 0;
        String videoThumbnail = entity.videoThumbnail;
        int __id7 = videoThumbnail != null ? __ID_videoThumbnail : 0;
        String userName = entity.userName;
        int __id8 = userName != null ? __ID_userName : 0;

        // This is the middle call with the second batch of four string columns; empty slots are
        // not needed because all four positions are used.
        collect400000(
                cursor, 0, 0,
                __id5, videoPath,
                __id6, videoName,
                __id7, videoThumbnail,
                __id8, userName);

        String storageLocation = entity.storageLocation;
        int __id9 = storageLocation != null ? __ID_storageLocation : 0;

        // The remaining string and the five int columns go here. downloadProgress is read through
        // its getter because the field is private. Unused slots are filled with id 0 and null or
        // 0.
        long __assignedId = collect313311(
                cursor, entity.id, 2,
                __id9, storageLocation,
                0, null,
                0, null,
                0, null,
                __ID_downloadProgress, entity.getDownloadProgress(),
                __ID_downloadState, entity.downloadState,
                __ID_appID, entity.appID,
                __ID_videoSize, entity.videoSize,
                __ID_lastProgress, entity.lastProgress,
                0, 0,
                0, 0,
                0, 0);
        // For a new entity with id 0, this gives the caller's object its store id, so a later put
        // updates the record instead of adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * The box uses this factory to build a DbVideoBeanCursor for each transaction's native cursor
     * handle.
     */
    @Internal
    public static final class Factory implements CursorFactory<DbVideoBean> {
        @Override
        public Cursor<DbVideoBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DbVideoBeanCursor(tx, cursor, boxStore);
        }
    }
}
