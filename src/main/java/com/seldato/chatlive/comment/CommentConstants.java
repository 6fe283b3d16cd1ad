/*
 * Holds one public static array of five string values, which can be modified.
 */
package com.seldato.chatlive.comment;

public class CommentConstants {

    public static final String[] values = new String[]{
            "","","",
            "","",
    };
}
