package com.qualarix.xscript;

import android.content.DialogInterface;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;

/**
 * Dialog button handler that creates a script as a folder: the typed name becomes a subfolder of
 * the owner's current path, and inside it goes a file named main.lua with the typed content. If
 * that main.lua already exists, a toast is shown for 3000 ms instead.
 */
final class CreateScriptFolderListener implements DialogInterface.OnClickListener {
    final ScriptListFragment owner;
    final MaterialEditText nameInput;
    final MaterialEditText contentInput;

    CreateScriptFolderListener(ScriptListFragment owner, MaterialEditText nameInput, MaterialEditText contentInput) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.contentInput = contentInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        // For example, the name "demo" in folder /x gives /x/demo/main.lua.
        String targetPath = owner.currentPath + File.separator + nameInput.getText().toString() + File.separator + "main.lua";
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            // The missing folders are made first, so createScript writes into a parent directory
            // that exists.
            targetFile.getParentFile().mkdirs();
            owner.createScript(
                    targetPath,
                    nameInput.getText().toString(),
                    contentInput.getText().toString());
        } else {
            ToastHelper.makeText(owner.appContext, R.string.tips_fail_file_exist, 3000);
        }
    }
}
