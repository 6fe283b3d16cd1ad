package com.quavatro.ingkee.base.utils;

/** Marks a class whose members are read by reflection (Gson, trackers) and must keep their names. */
public interface ProguardKeep {
}
