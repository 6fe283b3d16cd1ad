package com.quavatro.ingkee.serviceinfo.component.api;

/**
 * The service-info table as a service of the framework registry: URLs and switches by key.
 */
public interface ServerInfoService {
    String getServerApi(String key);

    Switcher getSwitcher(String name);

    interface Switcher {
        /**
         * The switch's value for a user who is logged in or not.
         */
        boolean value(boolean login);
    }
}
