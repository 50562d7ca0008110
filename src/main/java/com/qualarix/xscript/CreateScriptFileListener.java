package com.qualarix.xscript;

import android.content.DialogInterface;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;

/**
 * Dialog button handler that creates a new Lua script in the owner fragment's current folder,
 * using the name and content typed into two text fields. The path is the current folder plus the
 * typed name with ".lua" appended. If a file already exists at that path, a toast is shown for
 * 3000 ms instead of calling createScript.
 */
final class CreateScriptFileListener implements DialogInterface.OnClickListener {
    final ScriptListFragment owner;
    final MaterialEditText nameInput;
    final MaterialEditText contentInput;

    CreateScriptFileListener(ScriptListFragment owner, MaterialEditText nameInput, MaterialEditText contentInput) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.contentInput = contentInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        // For example, the name "demo" in folder /x gives /x/demo.lua, while createScript still
        // receives the bare name "demo".
        String targetPath = owner.currentPath + File.separator + nameInput.getText().toString() + ".lua";
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            owner.createScript(
                    targetPath,
                    nameInput.getText().toString(),
                    contentInput.getText().toString());
        } else {
            ToastHelper.makeText(owner.appContext, R.string.tips_fail_file_exist, 3000);
        }
    }
}
