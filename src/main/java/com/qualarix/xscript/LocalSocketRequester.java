/*
 * Sends one text line over an Android abstract-namespace local socket and returns one reply line,
 * keeping the connection open between calls. ensureConnected reuses the socket while it reports
 * connected, and otherwise closes everything and reconnects. request runs connect, write, flush
 * and read under the instance lock, so calls on one instance never interleave. No timeout is set,
 * so a request waits until the peer replies, closes or the socket fails.
 */
package com.qualarix.xscript;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

final class LocalSocketRequester {
    public LocalSocket socket;

    public String name;

    public BufferedReader reader;

    public BufferedWriter writer;

    private LocalSocketAddress address;

    public LocalSocketRequester(String name){
        this.name = name;
        address = new LocalSocketAddress(name,LocalSocketAddress.Namespace.ABSTRACT);
    }

    /**
     * Accepts null and swallows any exception, so disconnect can run on a connection that was only
     * partly built.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {}
    }

    private boolean ensureConnected(){
        synchronized (this) {
            // Unlike LocalSocketClient, reuse needs no echo round trip; a peer that has gone away
            // shows up only when request fails or reads end of stream.
            if (socket != null && socket.isConnected()) {
                return true;
            }
            // Releases the previous reader, writer and socket before a new socket replaces them.
            disconnect();
            try {
                socket = new LocalSocket();
                socket.connect(this.address);
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
                return true;
            }catch (IOException e){
                e.printStackTrace();
                socket = null;
                disconnect();
                return false;
            }
        }
    }

    private void disconnect(){
        closeQuietly(reader);
        closeQuietly(writer);
        closeQuietly(socket);
        socket = null;
    }

    /**
     * Returns the reply line, or null at end of stream or when connecting or I/O fails. A failed
     * exchange closes the socket, so the next call connects again.
     */
    public final String request(String text) {
        synchronized (this) {
            try {
                if (ensureConnected()) {
                    writer.write(text);
                    writer.newLine();
                    writer.flush();
                    String result = reader.readLine();
                    if (result == null) {
                        disconnect();
                    }
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                disconnect();
            }

            return null;
        }
    }

}
