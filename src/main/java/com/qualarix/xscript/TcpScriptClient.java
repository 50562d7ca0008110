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
     * Reuses the socket only if it answers an "echo" probe; otherwise it reconnects, returning
     * false on failure.
     */
    private boolean connect(){
        synchronized (this) {
            if (isExecutable()){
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

    private void close(){
        FileUtils.closeQuietly(reader);
        FileUtils.closeQuietly(writer);
        FileUtils.closeQuietly(socket);
        socket = null;
    }

    @Override
    public final String getScriptName() {
        return readText("echo");
    }

    @Override
    public final String readText(String text) {
        return this.readTextLimited(text,500);
    }


    // thread stopped by the timeout runnables when a request takes too long
    Thread watchdog;
    @Override
    public final String readTextLimited(String text,int timeoutMillis) {
        synchronized (this) {
            watchdog = Thread.currentThread();
            Thread timeout = new Thread(new TcpTimeoutInterrupter(this,timeoutMillis));
            timeout.start();
            try {
                if (connect()) {
                    socket.setSoTimeout(timeoutMillis);
                    writer.write(text + '\n');
                    writer.flush();
                    String v = reader.readLine();
                    return v;
                }
            } catch (Exception e) {
                this.close();
            }
            finally {
                // Cleared first so a helper that wakes late has no thread to stop.
                watchdog = null;
                ThreadUtil.stopThread(timeout);
            }
            return null;
        }
    }

    @Override
    public final String getScriptPath(){
        return this.readTextLimited("echo",1200);
    }

    @Override
    public final String resolvePath(String path){
        try {
            if (connect()) {
                writer.write(path + '\n');
                writer.flush();
                return reader.readLine();
            }
        }catch (Exception e){
            this.close();
        }
        return null;
    }

    @Override
    public final boolean isExecutable(){
        if (socket != null && socket.isConnected() && writer != null) {
            String s = this.requestOnce("echo");
            if (s != null) {
                return true;
            }
        }
        return false;
    }



    private String requestOnce(String text) {
        synchronized (this) {
            watchdog = Thread.currentThread();
            Thread timeout = new Thread(new TcpDefaultTimeoutInterrupter(this));
            timeout.start();
            try {
                writer.write(text + '\n');
                writer.flush();
                String result = reader.readLine();
                return result;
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
    public final int getVersion(){
        int version = 0;
        return version;
    }

    @Override
    public final InputStream openStream(){
        return input;
    }
}
