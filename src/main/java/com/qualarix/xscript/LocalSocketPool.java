/*
 * Routes each request, under the class lock, to a cached LocalSocketRequester for its socket name.
 * When a new name arrives with 20 already cached, the whole map is emptied rather than one entry
 * being dropped.
 */
package com.qualarix.xscript;

import java.util.HashMap;
import java.util.Map;

public class LocalSocketPool {

    private static Map<String,LocalSocketRequester> clients = new HashMap<>();

    public static String sendRequest(String name,String text){
        synchronized (LocalSocketPool.class) {
            LocalSocketRequester requester = clients.get(name);
            if (requester == null) {
                requester = new LocalSocketRequester(name);
                if (clients.size() >= 20){
                    clients.clear();
                }
                clients.put(name, requester);
            }
            return requester.request(text);
        }
    }

}
