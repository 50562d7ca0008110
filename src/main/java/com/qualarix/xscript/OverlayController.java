package com.qualarix.xscript;

/**
 * The commands 420-429 that a script widget takes: text colour (setPosition), padding
 * (setBounds), gravity (setColor), visibility (setSize), click message (setMessageListener), text
 * (setTextColor2), background colour or image (setTextAt) and enabled state.
 */
public interface OverlayController {

    void setPosition(int color, int index);

    void setBounds(int left, int top, int right, int bottom);

    void setColor(int gravity);

    void setSize(int visibility, int index);

    void setMessageListener(MessageSink sink, String message);

    void setTextColor2(String text, int index);

    void setTextAt(String path, int color, int mode);

    void setEnabled(boolean enabled);
}
