/*
 * Builds the binary schema of the ObjectBox store and returns a store builder that already knows
 * the Connection entity. getModel declares one entity with seven properties. Their local ids 1 to
 * 7 must match the Property ids in Connection_.
 */
package com.daldetro.synomanager.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

  /**
   * Callers finish this builder and build the store from it. Both the model bytes and
   * Connection_.__INSTANCE are registered with it.
   */
  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    builder.entity(Connection_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    modelBuilder.lastEntityId(1, 4850751675572754578L);
    // The index and relation ids are 0 because this model declares no indexes or relations.
    modelBuilder.lastIndexId(0, 0L);
    modelBuilder.lastRelationId(0, 0L);

    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Connection");

    // The last property id is 7 and uses the same uid as quickconnect, the highest-numbered
    // property.
    entityBuilder.id(1, 4850751675572754578L).lastPropertyId(7, 1690455370947300621L);

    // Type 6 is the long id and type 9 is a string; flags 1 marks this property as the entity id.
    entityBuilder.property("id", 6).id(1, 2323266884741688187L).flags(1);

    entityBuilder.property("host", 9).id(2, 5755460798981427897L);

    entityBuilder.property("user", 9).id(3, 7690173824812076071L);

    entityBuilder.property("password", 9).id(4, 1602062223345409126L);

    entityBuilder.property("url", 9).id(5, 1062082014226032764L);

    // Type 1 is used for both boolean properties, https and quickconnect, which share the same
    // flags.
    entityBuilder.property("https", 1).id(6, 2154349740037128170L).flags(4);

    entityBuilder.property("quickconnect", 1).id(7, 1690455370947300621L).flags(4);
    entityBuilder.entityDone();

    // The built model is the byte array that builder hands to BoxStoreBuilder.
    return modelBuilder.build();
  }
}
