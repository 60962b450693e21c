/*
 * Writes Connection entities into an ObjectBox store through a native cursor. Property ids are
 * read once from Connection_ when the class loads. put splits each entity into a batch of strings
 * and a batch of scalars, then stores the id the store assigned back on the entity. The nested
 * factory lets the store build one cursor per transaction.
 */
package com.daldetro.synomanager.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ConnectionCursor extends Cursor<Connection> {
  private static final Connection_.ConnectionIdGetter ID_GETTER = Connection_.__ID_GETTER;

  private static final int __ID_host = Connection_.host.id;
  private static final int __ID_user = Connection_.user.id;
  private static final int __ID_password = Connection_.password.id;
  private static final int __ID_url = Connection_.url.id;
  private static final int __ID_https = Connection_.https.id;
  private static final int __ID_quickconnect = Connection_.quickconnect.id;

  public ConnectionCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, Connection_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(Connection entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(Connection entity) {
    String host = entity.getHost();
    // A null string is sent with property id 0 instead of its real id, so only non-null strings
    // carry a property id into the collect call.
    int __id2 = host != null ? __ID_host : 0;
    String user = entity.getUser();
    int __id3 = user != null ? __ID_user : 0;
    String password = entity.getPassword();
    int __id4 = password != null ? __ID_password : 0;
    String url = entity.getUrl();
    int __id5 = url != null ? __ID_url : 0;

    // The first call, with flag 1, opens the put and carries the four strings. The second call,
    // with flag 2, completes the put and returns the id.
    collect400000(cursor, 0, 1, __id2, host, __id3, user, __id4, password, __id5, url);
    // Booleans go in as int 1 or 0, so a true https flag becomes 1. Unused slots are zero-filled.
    // An entity id of 0 lets the store choose a new id.
    long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_https, entity.getHttps() ? 1 : 0, __ID_quickconnect, entity.getQuickconnect() ? 1 : 0, 0, 0, 0, 0);
    // Writing the id back means a later put of the same object updates its record rather than
    // adding another.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<Connection> {
    public Cursor<Connection> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ConnectionCursor(tx, cursor, boxStore);
    }
  }
}
