/*
 * Cursor-based reader over the RFC 2253 string form of an X.500 name. The constructor fixes dn and
 * len, but callers must fill chars with dn's characters and set pos before any parse method, since
 * none of them sets up the buffer. parseAttributeType reads a type and steps past '='. Then
 * parseString, parseHexValue or a caller's own quoted-value loop consumes the value, unescaping
 * into chars in place so beg to end marks the decoded text. Malformed input throws
 * IllegalStateException.
 */
package com.qualarix.xscript;

import javax.security.auth.x500.X500Principal;

final class DistinguishedNameParser
{
    final String dn;
    final int len;
    /**
     * pos is the read cursor, beg and end bound the current token in chars, and cur marks where a
     * run of spaces began in parseString.
     */
    int pos;
    int beg;
    int end;
    int cur;
    /**
     * Overwritten in place while unescaping, so after parsing it no longer mirrors dn.
     */
    char[] chars;

    public DistinguishedNameParser(X500Principal x500Principal)
    {
        super();
        dn = x500Principal.getName("RFC2253");
        len = dn.length();
    }

    /**
     * Decodes the two hex digits at i and i+1 into 0 to 255, such as "4F" giving 4*16+15 = 79;
     * fewer than two characters left or a non-hex digit is malformed.
     */
    private int readHexByte(int i)
    {
        int j;
        int k;

        if (i + 1 >= len) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        k = chars[i];
        // '0' is 48, so digits subtract 48; 'a' is 97 and 'A' is 65, so subtracting 87 or 55 maps
        // either letter case to 10 through 15.
        if (k >= 48 && k <= 57) {
            k -= 48;
        }
        else if (k >= 97 && k <= 102) {
            k -= 87;
        }
        else if (k >= 65 && k <= 70) {
            k -= 55;
        }
        else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        j = chars[i + 1];
        if (j >= 48 && j <= 57) {
            j -= 48;
        }
        else if (j >= 97 && j <= 102) {
            j -= 87;
        }
        else if (j >= 65 && j <= 70) {
            j -= 55;
        }
        else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        k = (k << 4) + j;
        return k;
    }

    /**
     * Decodes one UTF-8 character written as backslash-escaped hex bytes such as \C3\A9, starting
     * with pos on the first hex digit. It leaves pos on the last digit consumed so the caller's
     * pos++ steps past it. Invalid or truncated sequences yield '?'.
     */
    private char readUtf8Char()
    {
        int i;
        int j;
        char c;

        i = readHexByte(pos);
        pos++;
        if (i < 128) {
            return (char) i;
        }
        // Bytes 128 to 191 are continuation bytes and 248 and up are not lead bytes, so neither
        // can start a character.
        if (i < 192 || i > 247) {
            return '?';
        }
        // The lead byte's range gives the number of continuation bytes (1, 2 or 3), and the mask
        // keeps its payload bits.
        if (i <= 223)
        {
            j = 1;
            i &= 31;

        } else if (i <= 239) {
            j = 2;
            i &= 15;

        } else {
            j = 3;
            i &= 7;
        }
        for (int k = 0; k < j; ++k)
        {
            ++pos;
            if (pos == len || chars[pos] != '\\') {
                return '?';
            }
            ++pos;
            c = (char) readHexByte(pos);
            ++pos;
            if ((c & 192) != 128) {
                return '?';
            }
            // Each continuation byte adds six bits: for \C3\A9 the lead payload 3 and 0xA9 & 63 =
            // 41 combine to 3*64+41 = 233.
            i = (i << 6) + (c & 63);
        }
        return (char) i;
    }

    /**
     * Reads one attribute type such as "CN" or "OID.2.5.4.3" and leaves pos on the first character
     * of its value, skipping spaces on both sides of '='; returns null when only spaces remain.
     */
    final String parseAttributeType() {
        int i;

        // skip preceding space chars
        for (; pos < len && chars[pos] == ' '; pos++) {
        }
        if (pos == len) {
            return null; // reached the end of DN
        }

        beg = pos;
        pos++;
        // scan the rest of the attribute type till a space or '='
        for (; pos < len && chars[pos] != '=' && chars[pos] != ' '; pos++) {
        }
        // A type with no '=' after it means the DN ends mid-attribute.
        if (pos >= len) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        // end is fixed before any spaces are skipped so the returned type excludes them.
        end = pos;
        if (chars[pos] == ' ') {
            for (; pos < len && chars[pos] != '=' && chars[pos] == ' '; pos++) {
            }
            if (chars[pos] != '=' || pos == len) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }

        pos++; //skip '=' char

        // skip space chars between '=' and attr value
        for (; pos < len && chars[pos] == ' '; pos++) ;

        // strip an "OID." prefix
        if ((end - beg > 4) && (chars[beg + 3] == '.') &&
                (chars[beg] == 'O' || chars[beg] == 'o') &&
                (chars[beg + 1] == 'I' || chars[beg + 1] == 'i') &&
                (chars[beg + 2] == 'D' || chars[beg + 2] == 'd')) {
            beg += 4; // get OID itself
        }

        String s = new String(chars, beg, end - beg);
        return s;
    }

    /**
     * Reads a '#'-prefixed hex value up to a separator, a space or the end, lower-casing A-F in
     * chars, and returns the text including '#'. That length must be odd and at least 5, so
     * "#0403" passes and "#04" throws.
     */
    final String parseHexValue() {
        if (pos + 4 >= len) throw new IllegalStateException("Unexpected end of DN: " + dn);

        beg = pos;

        pos++;
        while (true) {
            if (pos == len || chars[pos] == '+' || chars[pos] == ',' || chars[pos] == ';') {
                end = pos;
                break;
            }

            // A space ends the value; the spaces after it are skipped so pos rests on the next
            // separator or the end.
            if (chars[pos] == ' ') {
                end = pos;
                pos++;
                while (pos < len && chars[pos] == ' ') {
                    pos++;
                }

                break;
            } else if ((chars[pos] >= 'A') && (chars[pos] <= 'F')) {
                chars[pos] += 32; // to low case
            }

            pos++;
        }

        // verify length of hex string
        // encoded values should have length at least 4 characters
        int hexLen = end - beg;
        if (hexLen < 5 || (hexLen & 1) == 0) throw new IllegalStateException("Unexpected end of DN: " + dn);

        // get byte encoding from string representation
        byte[] encoded = new byte[hexLen / 2];
        // readHexByte throws on any non-hex digit, so this loop rejects a value whose digits are
        // not all hex.
        for (int i = 0, p = beg + 1; i < encoded.length; p += 2, i++) {
            encoded[i] = (byte) readHexByte(p);
        }

        String s = new String(chars, beg, hexLen);
        return s;
    }

    /**
     * Reads an unquoted value up to an unescaped ',', '+' or ';' or the end, unescaping into chars
     * in place; leading spaces were already skipped by parseAttributeType.
     */
    final String parseString()
    {
        beg = pos;
        end = pos;

        while (true)
        {
            if (pos >= len) {
                return new String(chars, beg, end - beg);
            }
            switch (chars[pos])
            {
                case '\\':
                    chars[end++] = readEscapedChar();
                    pos++;
                    break;
                case ',':
                case '+':
                case ';':
                    return new String(chars, beg, end - beg);
                // cur remembers where a run of spaces began; a run that reaches a separator or the
                // end is dropped, so "abc  ," returns "abc", while spaces between words are kept.
                case ' ':
                    cur = end;
                    pos++;
                    chars[end++] = ' ';
                    while ((pos < len) && (chars[pos] == ' ')) {
                        chars[end++] = ' ';
                        pos++;
                    }
                    if ((pos == len) || (chars[pos] == ',') || (chars[pos] == '+')
                            || (chars[pos] == ';')) {
                        // get rid of insignificant tailing space characters
                        return new String(chars, beg, cur - beg);
                    }
                    break;
                default:
                    chars[end++] = chars[pos];
                    pos++;
                    break;
            }
        }
    }

    /**
     * Called with pos on the backslash and leaves pos on the last character consumed; special
     * characters come back as-is, anything else is read as hex-encoded UTF-8.
     */
    final char readEscapedChar()
    {
        pos++;
        if (pos == len) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        switch (chars[pos]) {
            case '"':
            case '\\':
            case ',':
            case '=':
            case '+':
            case '<':
            case '>':
            case '#':
            case ';':
            case ' ':
            case '_':
            case '%':
            case '*':
                return chars[pos];
            default:
                return readUtf8Char();
        }
    }
}
