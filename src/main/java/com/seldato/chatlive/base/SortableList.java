package com.seldato.chatlive.base;

import java.util.ArrayList;

/**
 * A list that a sort reads through getSortValue and writes through setItem.
 */
public interface SortableList<T> {
    long getSortValue(int index);

    ArrayList<T> getList();

    void setItem(int index, T item);

    boolean useQuickSort();
}
