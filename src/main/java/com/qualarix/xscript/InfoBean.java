package com.qualarix.xscript;

/**
 * Fields read from a Lua script's comment header by ScriptInfo.
 */
final class InfoBean {
    String name;
    String version;
    String author;
    String description;
}
