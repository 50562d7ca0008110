/*
 * Exchanges one text line per request with a peer on an Android abstract-namespace local socket,
 * returning the next line read or null on failure. connect keeps the current socket only if
 * isAlive gets a reply to an "echo" line; otherwise it closes the socket and opens a new one.
 * Timed requests store the calling thread in watchdog and start a TimeoutInterrupter thread, which
 * hands that thread to ThreadUtil.stopThread once the time passes. The finally block clears
 * watchdog and stops the helper thread. The instance lock covers connect, the timed requests and
 * the isAlive probe.
 */
package com.qualarix.xscript;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public final class LocalSocketClient implements ScriptSource{
    public LocalSocket socket;

    public String name;

    private InputStream input;

    public BufferedReader reader;

    public PrintWriter writer;

    private LocalSocketAddress address;

    public LocalSocketClient(String name){
        this.name = name;
        address = new LocalSocketAddress(name,LocalSocketAddress.Namespace.ABSTRACT);
    }

    /**
     * When a socket is open, this sends an extra "echo" line and reads its reply before the
     * caller's own request. Any IOException nulls the socket and closes the streams, so the caller
     * sees false and the next call starts from a fresh socket.
     */
    private boolean connect(){
        synchronized (this) {
            if (isAlive()){
                return true;
            }
            this.close();
            try {
                socket = new LocalSocket();
                socket.connect(this.address);
                input = socket.getInputStream();
                reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                writer = new PrintWriter (new OutputStreamWriter (socket.getOutputStream (), "UTF-8"));
                return true;
            }catch (IOException e){
                socket = null;
                close();
                return false;
            }
        }
    }

    /**
     * The socket field is nulled so that isAlive and connect treat the client as disconnected.
     * reader and writer keep their closed objects.
     */
    private void close(){
        FileUtils.closeQuietly(reader);
        FileUtils.closeQuietly(writer);
        FileUtils.closeQuietly(socket);
        socket = null;
    }

    @Override
    public final String echo() {
        return request("echo");
    }

    @Override
    public final String request(String text) {
        return this.request(text,500);
    }


    // thread stopped by the timeout runnables when a request takes too long
    Thread watchdog;
    @Override
    public final String request(String text,int timeoutMillis) {
        synchronized (this) {
            watchdog = Thread.currentThread();
            Thread timeout = new Thread(new TimeoutInterrupter(this,timeoutMillis));
            timeout.start();
            try {
                if (connect()) {
                    // A read that outlasts this throws, landing in the catch, which closes the
                    // socket. Example: request("x", 500) lets readLine wait about 500 ms.
                    socket.setSoTimeout(timeoutMillis);
                    writer.write(text + '\n');
                    writer.flush();
                    return reader.readLine();
                }
            } catch (Exception e) {
                this.close();
            }
            finally {
                // Cleared before the helper is stopped, so a helper that wakes after this point
                // reads null rather than this thread.
                watchdog = null;
                ThreadUtil.stopThread(timeout);
            }
            return null;
        }
    }

    @Override
    public final String echoWithLongerWait(){
        return this.request("echo",1200);
    }

    @Override
    public final String requestWithoutTimeout(String text){
        try {
            if (connect()) {
                writer.write(text + '\n');
                writer.flush();
                return reader.readLine();
            }
        }catch (Exception e){
            this.close();
        }
        return null;
    }

    @Override
    public final boolean isAlive(){
        if (socket != null && socket.isConnected() && writer != null) {
            String s = this.requestOnce("echo");
            if (s != null) {
                return true;
            }
        }
        return false;
    }



    /**
     * Skips connect, which itself calls isAlive, and relies on the writer and reader that isAlive
     * has already found set. Its timeout is the fixed 500 ms of DefaultTimeoutInterrupter.
     */
    private String requestOnce(String text) {
        synchronized (this) {
            watchdog = Thread.currentThread();
            Thread timeout = new Thread(new DefaultTimeoutInterrupter(this));
            timeout.start();
            try {
                writer.write(text + '\n');
                writer.flush();
                return reader.readLine();
            } catch (Exception e) {
                this.close();
            }
            finally {
                watchdog = null;
                ThreadUtil.stopThread(timeout);
            }

            return null;
        }
    }

    @Override
    public final int getPeerPid(){
        int pid = 0;
        try {
            pid = socket.getPeerCredentials().getPid();
        }catch (Exception | Error e){
            XscriptLogger.reportException(e);
        }
        return pid;
    }

    @Override
    public final InputStream getInputStream(){
        return input;
    }

}
