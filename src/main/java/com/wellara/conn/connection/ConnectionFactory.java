/*
 * Creates a BaseConnection for a given user id.
 */
package com.wellara.conn.connection;

import com.wellara.conn.core.uint.UInt64;

public interface ConnectionFactory {
    BaseConnection create(UInt64 user);
}
