// Stand-in for the Baidu Map SDK internal com.baidu.platform.comjni.engine.MessageProxy: the registry of handlers for
// the native map engine's messages. There is no native engine here, so no engine message is ever sent.
package com.baidu.platform.comjni.engine;

import com.baidu.platform.comapi.util.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageProxy {
    private static final Map<Integer, List<h>> HANDLERS = new HashMap<>();

    public static synchronized void registerMessageHandler(int what, h handler) {
        List<h> list = HANDLERS.get(what);
        if (list == null) HANDLERS.put(what, list = new ArrayList<>());
        if (!list.contains(handler)) list.add(handler);
    }

    public static synchronized void unRegisterMessageHandler(int what, h handler) {
        List<h> list = HANDLERS.get(what);
        if (list != null) list.remove(handler);
    }
}
