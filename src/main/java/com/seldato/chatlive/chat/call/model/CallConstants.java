/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.seldato.chatlive.chat.call.model;

public class CallConstants {
}
