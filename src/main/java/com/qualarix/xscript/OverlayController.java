package com.qualarix.xscript;

/**
 * The commands 420-429 that a script widget takes: text colour (applyTextColor), padding
 * (applyPadding), gravity (applyGravity), visibility (applyVisibility), click message (setMessageListener),
 * text (applyText), background colour or image (applyBackground) and enabled state.
 */
public interface OverlayController {

    void applyTextColor(int color, int index);

    void applyPadding(int left, int top, int right, int bottom);

    void applyGravity(int gravity);

    void applyVisibility(int visibility, int index);

    void setMessageListener(MessageSink sink, String message);

    void applyText(String text, int index);

    void applyBackground(String path, int color, int mode);

    void setEnabled(boolean enabled);
}
