package com.qualarix.xscript;

/**
 * What a shell run left behind: its exit code and everything it printed.
 */
public final class ShellResult {
    public final int exitCode;
    public final String output;

    public ShellResult(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    /**
     * True when the shell exited with 0.
     */
    public final boolean isSuccess() {
        return exitCode == 0;
    }

    @Override
    public final String toString() {
        return "exit=" + exitCode + ", output=" + output;
    }
}
