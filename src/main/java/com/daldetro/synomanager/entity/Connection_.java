/*
 * Describes the Connection entity to ObjectBox: its name, entity id, property list, id getter and
 * cursor factory. The store reads all of these through the EntityInfo getters, which only return
 * the static fields. ConnectionCursor takes its property ids from the Property fields here.
 * MyObjectBox passes __INSTANCE to the store builder.
 */
package com.daldetro.synomanager.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Connection_ implements EntityInfo<Connection> {
  public static final String __DB_NAME = "Connection";

  /**
   * This must equal the entity id given in MyObjectBox.getModel, where Connection is entity 1.
   */
  public static final int __ENTITY_ID = 1;

  public static final String __ENTITY_NAME = "Connection";

  public static final Class<Connection> __ENTITY_CLASS = Connection.class;

  public static final CursorFactory<Connection> __CURSOR_FACTORY = new ConnectionCursor.Factory();

  @Internal
  static final ConnectionIdGetter __ID_GETTER = new ConnectionIdGetter();

  /**
   * __INSTANCE is declared before the Property fields because each Property constructor receives
   * it. Static fields initialise in order, so if it came later those constructors would see null.
   */
  public final static Connection_ __INSTANCE = new Connection_();

  /**
   * Property arguments are entity info, then ordinal, then property id; these ids must match the
   * ones in MyObjectBox.getModel, for example host at ordinal 1 with id 2.
   */
  public final static Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property host = new Property(__INSTANCE, 1, 2, String.class, "host");

  public final static Property user = new Property(__INSTANCE, 2, 3, String.class, "user");

  public final static Property password = new Property(__INSTANCE, 3, 4, String.class, "password");

  public final static Property url = new Property(__INSTANCE, 4, 5, String.class, "url");

  public final static Property https = new Property(__INSTANCE, 5, 6, boolean.class, "https");

  public final static Property quickconnect = new Property(__INSTANCE, 6, 7, boolean.class, "quickconnect");

  /**
   * The array order follows the ordinals 0 to 6 given to each Property above.
   */
  public final static Property[] __ALL_PROPERTIES = new Property[]{
      id,
      host,
      user,
      password,
      url,
      https,
      quickconnect
  };

  /**
   * The id property is also the first entry of __ALL_PROPERTIES.
   */
  public final static Property __ID_PROPERTY = id;

  @Override
  public Class<Connection> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<Connection> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Connection> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Internal
  static final class ConnectionIdGetter implements IdGetter<Connection> {
    @Override
    public long getId(Connection object) {
      return object.getId();
    }
  }
}
