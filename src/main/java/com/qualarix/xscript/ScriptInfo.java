/*
 * Builds display metadata for one script file from its name, extension and contents. load picks
 * the type from the extension. For xpk packages it reads Base64-encoded properties attached
 * through LuaState.readXpkAttach. For files FileUtils accepts as Lua it scans a comment header
 * with Chinese or English labels, and non-empty header values override what is already set.
 * getDisplayName falls back to the file name without its extension, and isLoop reads a "loop" flag
 * from a sibling ".prop" file once and caches it.
 */
package com.qualarix.xscript;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Properties;

import org.keplerproject.luajava.LuaState;

public final class ScriptInfo {
    /**
     * These are keys looked up in the xpk attachment properties, except keyLoop, which isLoop
     * reads from the ".prop" file.
     */
    private final String keyLoop = "loop";
    private final String keyName = "name";
    private final String keyDesc = "desc";
    private final String keyAuthor = "author";
    private final String keyUserName = "userName";
    private final String keyVersion = "version";
    private final String keyDescPage = "descPage";
    private final String keySettingsPage = "settingsPage";
    private final String keySettingsUi = "settingsUi";
    private final String keyUrl = "url";

    /**
     * uiFile is the script path plus ".ui" in the same folder; load does not check that it exists.
     */
    public File scriptFile,uiFile;

    public boolean ready;

    /**
     * Holds one of the ScriptType constants, chosen from the file extension in load.
     */
    public int type;

    public long lastModified;

    private String tag = "";
    /**
     * The file name without its extension, which getDisplayName uses when name is empty.
     */
    private String defaultName;
    /**
     * Set from the xpk attachment or the Lua header; it stays null when neither gives a value.
     */
    private String name;
    public String description;

    public String version = "1.0";

    /**
     * Stays null until isLoop first reads the ".prop" file; after that it holds the result.
     */
    public Boolean loopCache;

    public String author = "";

    public String userName = "";

    public String settingsPage = "";

    public String settingsUi = "";

    public boolean isXpk = false;

    /**
     * Raw bytes decoded from the xpk "icon" property, not turned into a String as readProperty
     * values are; null when the property is absent.
     */
    public byte[] icon;

    public boolean isPng = false;

    /**
     * True when the editor may not change the script: a plugin script or a file that cannot be
     * written. The detail page then greys its edit entry.
     */
    public boolean readOnly;

    public ScriptInfo(File scriptFile) {
        String fileName = scriptFile.getName();
        load(fileName, scriptFile);
    }

    /**
     * fileName supplies only defaultName, while the type still comes from scriptFile's own
     * extension.
     */
    public ScriptInfo(String fileName, File scriptFile) {
        load(fileName, scriptFile);
    }

    /**
     * Returns null only when the file is missing or unreadable; otherwise it returns a bean,
     * possibly with no fields set. Comment lines are ignored until one starts with ten dashes;
     * labelled lines then fill fields, a later label overwrites an earlier one, and a second
     * ten-dash line ends the scan. Example: "-- Script name:  Demo " gives name "Demo".
     * Descriptions are left untrimmed here.
     */
    private static InfoBean parseHeader(File scriptFile){
        InfoBean bean = null;
        BufferedReader reader = null;
        if (scriptFile != null && scriptFile.exists() && scriptFile.canRead()) {
            try {
                boolean findSeparator = false;
                bean = new InfoBean();
                reader = new BufferedReader(new FileReader(scriptFile));
                String thisLine = null;
                while ((thisLine = reader.readLine()) != null) {
                    thisLine = thisLine.trim();
                    // Because the line is trimmed first, lines holding only spaces are skipped
                    // too.
                    if (thisLine.equals("")) {
                        continue;
                    }
                    if (thisLine.equals("--")) {
                        continue;
                    }
                    if (!thisLine.startsWith("--")) {
                        continue;
                    }

                    // header fields are only read after the first separator line
                    if (!findSeparator && thisLine.startsWith("----------")) {
                        findSeparator = true;
                        continue;
                    }
                    if (!findSeparator) {
                        continue;
                    }
                    if (thisLine.startsWith("-- 脚本名称:")) {
                        bean.name = thisLine.substring("-- 脚本名称:".length()).trim();
                    } else if (thisLine.startsWith("-- 脚本版本:")) {
                        bean.version = thisLine.substring("-- 脚本版本:".length()).trim();
                    }
                    else if (thisLine.startsWith("-- 脚本作者:")) {
                        bean.author = thisLine.substring("-- 脚本作者:".length()).trim();
                    }
                    else if (thisLine.startsWith("-- 脚本描述:")) {
                        bean.description = thisLine.substring("-- 脚本描述:".length());
                    }

                    else if (thisLine.startsWith("-- Script name:")) {
                        bean.name = thisLine.substring("-- Script name:".length()).trim();
                    } else if (thisLine.startsWith("-- Script version:")) {
                        bean.version = thisLine.substring("-- Script version:".length()).trim();
                    }
                    else if (thisLine.startsWith("-- Script author:")) {
                        bean.author = thisLine.substring("-- Script author:".length()).trim();
                    }
                    else if (thisLine.startsWith("-- Script desc:")) {
                        bean.description = thisLine.substring("-- Script desc:".length());
                    }
                    else if (thisLine.startsWith("----------")) {
                        break;
                    }

                }
            } catch (FileNotFoundException ex) {
                // an unreadable file leaves the header empty
            } catch (Exception e) {
                // Other exceptions and OutOfMemoryError are logged, and the bean filled so far is
                // still returned.
                XscriptLogger.logError(e);
            } catch (OutOfMemoryError e) {
                XscriptLogger.logError(e);
            } finally {
                FileUtils.closeQuietly(reader);
            }
        }
        return bean;
    }

    /**
     * Decodes the key's Base64 value and builds a String with the platform default charset.
     * Returns null when info is null or the key is absent.
     */
    private static String readProperty(Properties info,String key){
        String result = null;
        if (info != null){
            String text = info.getProperty(key,null);
            if (text != null){
                result = new String(Base64.decode(text.getBytes(), Base64.NO_WRAP));
            }
        }
        return result;
    }

    /**
     * type and readOnly are set before the header scan because that scan may return early.
     */
    private void load(String fileName,File scriptFile) {
        defaultName = FileUtils.removeExtension(fileName);
        this.scriptFile = scriptFile;
        uiFile = new File(this.scriptFile.getParentFile(),this.scriptFile.getName()+".ui");
        // Read once at construction; it is not refreshed later.
        lastModified = this.scriptFile.lastModified();
        ready = false;
        // The extension comes from the full path, not from fileName, and each comparison below
        // also ignores case.
        String ext = FileUtils.getLowerExtension(scriptFile.getAbsolutePath());
        if (!TextUtils.isEmpty(ext)){
            if ("png".equalsIgnoreCase(ext)){
                type = ScriptType.PNG;
                isPng = true;
            }
            else if ("xpk".equalsIgnoreCase(ext)){
                type = ScriptType.XPK;
                isXpk = true;
                try {
                    // The attachment text is parsed as properties. Any failure is logged and keeps
                    // the fields set so far, while type stays XPK.
                    String text = LuaState.readXpkAttach(scriptFile.getAbsolutePath());
                    if (text != null){
                        Properties props = PropertiesUtil.parseProperties(text);
                        if (props != null){
                            // readProperty yields null for a missing key, so these assignments
                            // replace defaults such as version "1.0" and author "" with null when
                            // the attachment lacks them.
                            name = readProperty(props,keyName);
                            description = readProperty(props,keyDesc);
                            version = readProperty(props,keyVersion);
                            author = readProperty(props,keyAuthor);
                            userName = readProperty(props,keyUserName);
                            settingsPage = readProperty(props,keySettingsPage);
                            settingsUi = readProperty(props,keySettingsUi);
                            String iconText = props.getProperty("icon", null);
                            if (iconText != null){
                                icon = Base64.decode(iconText.getBytes(), Base64.NO_WRAP);
                            }
                        }
                    }
                }catch (Exception e){
                    XscriptLogger.logError(e);
                }
            }
            else if ("lua".equalsIgnoreCase(ext)) {
                type = ScriptType.LUA;
            }
            else {
                type = ScriptType.OTHER;
            }
        }
        else {
            type = ScriptType.OTHER;
        }
        readOnly = type == ScriptType.PLUGIN || !scriptFile.canWrite();

        FileUtils.init();
        if (!FileUtils.isDir(scriptFile)) {
            // The do-while(false) lets break jump to the description clean-up below; the return
            // inside skips that clean-up.
            do {
                if (!FileUtils.isLuaFile(scriptFile)) {
                    break;
                }
                InfoBean infoBean = parseHeader(scriptFile);
                if (infoBean == null) {
                    return;
                }

                // Empty header values leave the current field unchanged, so a header without a
                // version keeps "1.0".
                if (!TextUtils.isEmpty(infoBean.name)) {
                    name = infoBean.name;
                }
                if (!TextUtils.isEmpty(infoBean.description)) {
                    description = infoBean.description;
                }

                if (!TextUtils.isEmpty(infoBean.version)) {
                    version = infoBean.version;
                }
                if (!TextUtils.isEmpty(infoBean.author)) {
                    author = infoBean.author;
                }
                break;

            } while (false);

            // Applies to any file that is not a directory, xpk descriptions included. A typed
            // backslash followed by n becomes a real line break, so "a\nb" in a header shows as
            // two lines.
            if (!TextUtils.isEmpty(description)) {
                description = description.trim();
                description = description.replace("\\n","\n");
            }
        }
    }

    /**
     * Example: "demo.lua" with no header name gives "demo".
     */
    public final String getDisplayName() {
        String displayName;
        if (!TextUtils.isEmpty(name)) {
            displayName = name;
        } else {
            displayName = defaultName;
        }
        return displayName;
    }

    /**
     * Example: a script at scripts/a.lua gives scripts/a.lua.prop.
     */
    public final String getPropPath(){
        return scriptFile.getAbsolutePath()+".prop";
    }

    /**
     * Only the exact text "true" counts. Any other result, including a missing file or key, gives
     * false, and that false is cached too, so later edits to the ".prop" file are not seen by this
     * instance.
     */
    public final boolean isLoop(){
        boolean loop;
        if (loopCache != null){
            loop = loopCache;
        }
        else {
            String text = PropertiesUtil.readProperty(getPropPath(),keyLoop);
            loop = "true".equals(text);
            loopCache = loop;
        }
        return loop;
    }
}
