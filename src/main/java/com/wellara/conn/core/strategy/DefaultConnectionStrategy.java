package com.wellara.conn.core.strategy;

/**
 * Plain TCP.
 */
public class DefaultConnectionStrategy extends ConnectionStrategy {
}
