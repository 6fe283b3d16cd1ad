package com.seldato.chatlive.main.event;

/**
 * The user's interview answers changed; views showing them reload.
 */
public class InterviewsRefreshEvent {
}
