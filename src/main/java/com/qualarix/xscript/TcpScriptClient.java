package com.qualarix.xscript;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public final class TcpScriptClient implements ScriptSource{
    public Socket socket;
    public int port;
    public BufferedReader reader;
    public PrintWriter writer;
    private InputStream input;
    public TcpScriptClient(int port){
        this.port = port;
    }

    /**
     * When a socket is open, this sends an extra "echo" line before the caller's request. An
     * IOException, for example when nothing listens on the port, nulls the socket and returns
     * false.
     */
    private boolean connect(){
        synchronized (this) {
            if (isAlive()){
                return true;
            }
            this.close();
            try {
                socket = new Socket("127.0.0.1", port);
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
     * The socket field is nulled so that isAlive and connect see no connection. reader and writer
     * keep their closed objects.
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
            Thread timeout = new Thread(new TcpTimeoutInterrupter(this,timeoutMillis));
            timeout.start();
            try {
                if (connect()) {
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
     * Skips connect, which calls isAlive, and relies on the writer and reader that isAlive has
     * already checked.
     */
    private String requestOnce(String text) {
        synchronized (this) {
            watchdog = Thread.currentThread();
            Thread timeout = new Thread(new TcpDefaultTimeoutInterrupter(this));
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
        return 0;
    }

    @Override
    public final InputStream getInputStream(){
        return input;
    }
}
