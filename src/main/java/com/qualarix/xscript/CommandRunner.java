package com.qualarix.xscript;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs command lines in a shell: "su" for root, else "sh". Each command is written to the shell's
 * input, followed by "exit"; the run blocks until the shell ends.
 */
public final class CommandRunner {

    /**
     * The program started for a root shell; the system property "xscript.su" names another one
     * (the start and the tests point it at "sh" on hosts without su).
     */
    public static String getRootShell() {
        return System.getProperty("xscript.su", "su");
    }

    public static ShellResult run(String[] commands, boolean root) {
        return runCommand(commands, root, true, false, 0);
    }

    /**
     * captureOutput keeps what the shell prints in ShellResult.output (stdout, then stderr unless
     * discardErrors); timeoutSeconds above 0 ends the shell after that long. A shell that cannot
     * start gives exit code -1 with the reason as output.
     */
    public static ShellResult runCommand(String[] commands, boolean root, boolean captureOutput,
                                         boolean discardErrors, int timeoutSeconds) {
        Process process = null;
        try {
            process = new ProcessBuilder(root ? getRootShell() : "sh").start();
            StreamReader out = new StreamReader(process.getInputStream());
            StreamReader err = new StreamReader(process.getErrorStream());
            out.start();
            err.start();
            OutputStream input = process.getOutputStream();
            for (String command : commands) {
                if (command != null) {
                    input.write((command + "\n").getBytes("UTF-8"));
                }
            }
            input.write("exit\n".getBytes("UTF-8"));
            input.flush();
            input.close();

            int exitCode;
            if (timeoutSeconds > 0) {
                if (process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
                    exitCode = process.exitValue();
                } else {
                    process.destroy();
                    exitCode = -1;
                }
            } else {
                exitCode = process.waitFor();
            }
            out.join();
            err.join();
            String output = "";
            if (captureOutput) {
                output = out.text() + (discardErrors ? "" : err.text());
            }
            return new ShellResult(exitCode, output);
        } catch (Exception e) {
            if (process != null) {
                process.destroy();
            }
            XscriptLogger.logError(e);
            return new ShellResult(-1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Drains one of the shell's output streams, so a full pipe never blocks the shell.
     */
    private static final class StreamReader extends Thread {
        private final InputStream stream;
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        StreamReader(InputStream stream) {
            this.stream = stream;
        }

        @Override
        public void run() {
            byte[] chunk = new byte[4096];
            try {
                int n;
                while ((n = stream.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            } catch (Exception e) {
                // the shell closed its end
            }
        }

        String text() throws Exception {
            return buffer.toString("UTF-8");
        }
    }
}
