/*
 * Builds three Store instances that share one reducer and one persisted visit flag, and differ
 * only in the version fixed in their initial state. MarkVisit writes the flag and sets visible,
 * UpdateConfig swaps in the payload config, and any other type returns the state unchanged. Each
 * new GuideState carries the old version forward.
 */
package com.quavatro.ingkee.business.anchor.guide.domain;

import com.quavatro.ingkee.base.utils.state.Action;
import com.quavatro.ingkee.base.utils.state.Dispatcher;
import com.quavatro.ingkee.base.utils.state.Logger;
import com.quavatro.ingkee.base.utils.state.Store;
import com.quavatro.ingkee.base.utils.storage.SharedPrefs;
import com.quavatro.ingkee.business.anchor.guide.data.GuideConfig;

public class NewbieAnchorGuide {
    public enum Actions {
        MarkVisit,
        UpdateConfig
    }

    /**
     * Read once per store when createStore runs during class initialization, seeding that store's
     * initial visible value.
     */
    private static final SharedPrefs.BooleanPref hasVisitPref = SharedPrefs.pref("user.newbie.anchor.guide.HAS_VISIT", false);

    public static final Store<Action<Actions, Object>, GuideState> primaryStore = createStore(0);
    public static final Store<Action<Actions, Object>, GuideState> secondaryStore = createStore(1);
    public static final Store<Action<Actions, Object>, GuideState> tertiaryStore = createStore(3);

    private static Store<Action<Actions, Object>, GuideState> createStore(int version) {
        return new Store<>(
                (action, state) -> {
                    switch (action.type) {
                        case MarkVisit:
                            hasVisitPref.set(true);
                            return new GuideState(true, state.version, state.config);
                        case UpdateConfig:
                            // Cast without a check: an UpdateConfig payload that is neither a
                            // GuideConfig nor null throws ClassCastException.
                            GuideConfig config = (GuideConfig) action.payload;
                            return new GuideState(state.visible, state.version, config);
                        default:
                            return state;
                    }
                },
                new GuideState(hasVisitPref.get(), version, null),
                new Logger<>("NewbieAnchorGuide"),
                new Dispatcher<>()
        );
    }
}
