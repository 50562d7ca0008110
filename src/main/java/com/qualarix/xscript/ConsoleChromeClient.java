/*
 * Takes console messages from the description WebView. Because onConsoleMessage returns true for
 * every message and level, WebView treats each one as handled by the client.
 */
package com.qualarix.xscript;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleChromeClient extends WebChromeClient {
    final ScriptDetailFragment owner;

    ConsoleChromeClient(ScriptDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        new StringBuilder().append(consoleMessage.message()).append(" -- line ").append(consoleMessage.lineNumber());
        switch (consoleMessage.messageLevel()) {
            case ERROR:
                break;
            default:
                break;
        }
        return true;
    }
}
