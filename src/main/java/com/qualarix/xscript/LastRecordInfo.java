/*
 * Holds six public code-and-time pairs and renders them as text, one pair per line.
 */
package com.qualarix.xscript;

public final class LastRecordInfo {
    /**
     * Each code starts at 0 and each time at an empty string until a caller sets them.
     */
    public int lastRecvInCode = 0;
    public String lastRecvInTime = "";
    public int lastRecvOutCode = 0;
    public String lastRecvOutTime = "";

    public int lastRecvMsgIdCode = 0;
    public String lastRecvMsgIdTime = "";
    public int lastSendBackInCode = 0;
    public String lastSendBackInTime = "";
    public int lastSendBackOutCode = 0;
    public String lastSendBackOutTime = "";

    /**
     * Printed under the label lastSendBackIn_time.
     */
    public int lastSendBackInTimeCode = 0;
    public String lastSendBackInTimeTime = "";


    @Override
    public String toString() {
        // Each line reads like "lastRecvIn code=[5] time=[]" and ends with a newline, the last
        // line included.
        return "lastRecvIn code=[" + lastRecvInCode + "] time=[" + lastRecvInTime + "]\n" +
                "lastRecvOut code=[" + lastRecvOutCode + "] time=[" + lastRecvOutTime + "]\n" +
                "lastRecvMsgId code=[" + lastRecvMsgIdCode + "] time=[" + lastRecvMsgIdTime + "]\n" +
                "lastSendBackIn code=[" + lastSendBackInCode + "] time=[" + lastSendBackInTime + "]\n" +
                "lastSendBackOut code=[" + lastSendBackOutCode + "] time=[" + lastSendBackOutTime + "]\n" +
                "lastSendBackIn_time code=[" + lastSendBackInTimeCode + "] time=[" + lastSendBackInTimeTime + "]\n";
    }

}
