package com.qualarix.xscript;

import java.io.File;

/**
 * Watches the engine process whose id the engine writes to files/.pid and tells the service each
 * change: EngineInited when a new process appears, then EngineRunning / EnginePaused from its
 * state in /proc, and EngineStopped once it is gone. The id is also the engine id and the port of
 * its control socket. Runs on its own thread, as onStateChanged waits for the bar.
 */
final class PidStateMonitor extends Thread {
    private static final long POLL_MILLIS = 200;

    final PlayerService service;
    private int lastPid = 0;
    private ProcessState lastState = null;

    PidStateMonitor(PlayerService service) {
        super("PidStateMonitor");
        this.service = service;
        setDaemon(true);
    }

    /**
     * The id in files/.pid, or 0 when the file is missing, empty or not a number.
     */
    static int readPid(android.content.Context context) {
        try {
            File pidFile = new File(context.getFilesDir(), ".pid");
            if (pidFile.exists()) {
                return Integer.parseInt(FileUtils.readText(pidFile).trim());
            }
        } catch (Exception e) {
            // not written yet
        }
        return 0;
    }

    /**
     * EnginePaused for a stopped process, EngineRunning for a live one, null when the process is
     * gone or a zombie.
     */
    static ProcessState readState(int pid) {
        try {
            String stat = FileUtils.readText(new File("/proc/" + pid + "/stat"));
            // the state letter follows the command name, which ends with ") "
            char state = stat.charAt(stat.lastIndexOf(')') + 2);
            switch (state) {
                case 'T':
                case 't':
                    return ProcessState.EnginePaused;
                case 'Z':
                case 'X':
                    return null;
                default:
                    return ProcessState.EngineRunning;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void run() {
        // a gone process named in .pid before the watch began is an old run; a later one is a
        // run that ended between two polls
        int stalePid = readPid(service);
        while (!isInterrupted()) {
            try {
                int pid = readPid(service);
                ProcessState state = pid > 0 ? readState(pid) : null;
                if (pid > 0 && pid != lastPid && (state != null || pid != stalePid)) {
                    lastPid = pid;
                    lastState = ProcessState.EngineInited;
                    service.onStateChanged(pid, ProcessState.EngineInited);
                }
                if (pid == lastPid && lastPid > 0) {
                    if (state == null) {
                        state = ProcessState.EngineStopped;
                    }
                    if (state != lastState && lastState != ProcessState.EngineStopped) {
                        lastState = state;
                        service.onStateChanged(pid, state);
                    }
                }
            } catch (Exception e) {
                XscriptLogger.logError(e);
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
