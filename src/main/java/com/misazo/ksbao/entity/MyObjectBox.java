/*
 * Builds the ObjectBox model for the single DbVideoBean entity and hands it, together with
 * DbVideoBean_.__INSTANCE, to a BoxStoreBuilder. getModel first records the last entity, index and
 * relation ids, then describes every property. builder() calls getModel and then registers the
 * entity info, so the names and ids here must match those in DbVideoBean_.
 */
package com.misazo.ksbao.entity;

import io.objectbox.BoxStoreBuilder;

/**
 * Builder to create a BoxStore with access to all entity Boxes.
 */
public class MyObjectBox {

    private static void buildEntityDbVideoBean(io.objectbox.ModelBuilder modelBuilder) {
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DbVideoBean");
        // lastPropertyId repeats the id and long value given to storageLocation below, which
        // carries the highest property id, 18.
        entityBuilder.id(1, 1816885022006763407L).lastPropertyId(18, 2125978650871443207L);
        entityBuilder.flags(1);
        // The second argument is 6 only for the long id, 5 for each int field and 9 for each
        // String field, matching the classes in DbVideoBean_. Flags 4 appear only on the int
        // fields, and property ids skip 5, 8 and 11 as they do there.
        entityBuilder.property("id", 6).id(1, 6472142630733669976L)
                .flags(1);
        entityBuilder.property("downloadProgress", 5).id(2, 8150777440024271011L)
                .flags(4);
        entityBuilder.property("downloadState", 5).id(3, 8090873191057623995L)
                .flags(4);
        entityBuilder.property("vid", 9).id(4, 3328803370960522104L);
        entityBuilder.property("selfVideoId", 9).id(6, 527657433424981745L);
        entityBuilder.property("functionPointType", 9).id(7, 5535075434775343617L);
        entityBuilder.property("videoCode", 9).id(9, 14772334643264240L);
        entityBuilder.property("appID", 5).id(10, 5284075460391514203L)
                .flags(4);
        entityBuilder.property("videoPath", 9).id(12, 5199114016775077590L);
        entityBuilder.property("videoName", 9).id(13, 214009023888186373L);
        entityBuilder.property("videoThumbnail", 9).id(14, 6818635745659326918L);
        entityBuilder.property("videoSize", 5).id(15, 2546483510781495941L)
                .flags(4);
        entityBuilder.property("lastProgress", 5).id(16, 414276906215104933L)
                .flags(4);
        entityBuilder.property("userName", 9).id(17, 685586383447377277L);
        entityBuilder.property("storageLocation", 9).id(18, 2125978650871443207L);
        entityBuilder.entityDone();
    }

    /**
     * Returns a store builder that has not yet built a store; the caller sets any further options
     * and builds the store from it.
     */
    public static io.objectbox.BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new io.objectbox.BoxStoreBuilder(getModel());
        builder.entity(DbVideoBean_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        io.objectbox.ModelBuilder modelBuilder = new io.objectbox.ModelBuilder();
        modelBuilder.lastEntityId(1, 1816885022006763407L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityDbVideoBean(modelBuilder);
        return modelBuilder.build();
    }

}
