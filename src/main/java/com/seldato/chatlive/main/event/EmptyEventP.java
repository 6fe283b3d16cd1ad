/*
 * Carries no data; only its type tells it apart.
 */
package com.seldato.chatlive.main.event;

public class EmptyEventP {
}
