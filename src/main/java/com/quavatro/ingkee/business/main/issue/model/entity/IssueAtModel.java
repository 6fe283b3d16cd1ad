/*
 * One at-mention in issued text: name, id and two pairs of start and end positions.
 */
package com.quavatro.ingkee.business.main.issue.model.entity;

import java.io.Serializable;

public class IssueAtModel implements Serializable {

    public String name;
    public int start;
    public int end;
    public int id;
    public int b_start;
    public int b_end;
}
