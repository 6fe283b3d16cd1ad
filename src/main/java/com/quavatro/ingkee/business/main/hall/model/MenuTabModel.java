/*
 * One menu tab: its key, title, gender filter and a selected state as an int.
 */
package com.quavatro.ingkee.business.main.hall.model;

import java.io.Serializable;

public class MenuTabModel implements Serializable {
    private static final long serialVersionUID = 1l;
    public int select;
    public String tab_key;
    public String title;
    public int menu_gender;
}
