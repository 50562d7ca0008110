package com.qualarix.xscript;

import java.util.HashMap;

/**
 * Process-wide cache holding one ScriptSource per port.
 */
public class ConnectionManager {

    private static ConnectionManager instance = null;

    public static ConnectionManager getInstance(){
        if (instance == null){
            synchronized (ConnectionManager.class){
                if (instance == null) {
                    return instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    private final HashMap<Integer,ScriptSource> connections = new HashMap<>();

    public final ScriptSource getConnection(int port){
        ScriptSource manager = null;
        if (!connections.containsKey(port)) {
                LocalSocketClient check = new LocalSocketClient("xs:" + port);
                check.getScriptPath();
                if (check.isExecutable()){
                    manager = check;
                }
                else {
                    check.getScriptName();
                    if (check.isExecutable()) {
                        manager = check;
                    }
                }
            if (manager == null) {
                TcpScriptClient tc = new TcpScriptClient(port);
                tc.getScriptName();
                if (tc.isExecutable()) {
                    manager = tc;
                }
                else {
                    tc.getScriptName();
                    if (tc.isExecutable()) {
                        manager = tc;
                    }
                    else {
                        tc = new TcpScriptClient(port+100);
                        tc.getScriptName();
                        if (tc.isExecutable()){
                            manager = tc;
                        }
                        else {
                            tc.getScriptName();
                            if (tc.isExecutable()){
                                manager = tc;
                            }
                            else {
                                return null;

                            }
                        }
                    }
                }
            }
            connections.put(port,manager);

        }
        else {
            manager = connections.get(port);
        }

        return manager;
    }
}
