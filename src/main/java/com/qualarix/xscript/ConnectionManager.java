/*
 * Finds one working ScriptSource per port and keeps it for reuse. getInstance hands out a single
 * shared instance, created on first call. getConnection tries three endpoints in turn: a local
 * abstract-namespace socket named "xs:" plus the port, then TCP on loopback at the port, then TCP
 * at the port plus 100. The first client whose isAlive check gets an answer is stored in a map
 * keyed by the requested port. Later calls for that port return the stored client without probing.
 */
package com.qualarix.xscript;

import java.util.HashMap;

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
        ScriptSource connection = null;
        if (!connections.containsKey(port)) {
                LocalSocketClient localClient = new LocalSocketClient("xs:" + port);
                localClient.echoWithLongerWait();
                if (localClient.isAlive()){
                    connection = localClient;
                }
                else {
                    localClient.echo();
                    if (localClient.isAlive()) {
                        connection = localClient;
                    }
                }
            if (connection == null) {
                TcpScriptClient tcpClient = new TcpScriptClient(port);
                tcpClient.echo();
                if (tcpClient.isAlive()) {
                    connection = tcpClient;
                }
                else {
                    tcpClient.echo();
                    if (tcpClient.isAlive()) {
                        connection = tcpClient;
                    }
                    else {
                        tcpClient = new TcpScriptClient(port+100);
                        tcpClient.echo();
                        if (tcpClient.isAlive()){
                            connection = tcpClient;
                        }
                        else {
                            tcpClient.echo();
                            if (tcpClient.isAlive()){
                                connection = tcpClient;
                            }
                            else {
                                return null;

                            }
                        }
                    }
                }
            }
            // The key is the requested port even when the live client listens on port plus 100.
            connections.put(port,connection);

        }
        else {
            connection = connections.get(port);
        }

        return connection;
    }
}
