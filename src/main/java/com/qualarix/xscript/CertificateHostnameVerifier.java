/*
 * Checks that a TLS peer's certificate names the host being connected to. verify takes the first
 * peer certificate and branches on whether the hostname looks like an IP address. An IP must equal
 * an IP subject alternative name as text, ignoring case. Any other name is matched against each
 * DNS alternative name, allowing a single-label wildcard. Only when the certificate has no DNS
 * names does it walk the subject distinguished name, driving DistinguishedNameParser's cursor
 * fields directly, to find the CN and match that instead; an SSLException while reading the
 * session yields false.
 */
package com.qualarix.xscript;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Stateless; the private constructor leaves INSTANCE as the only object of this class.
 */
public final class CertificateHostnameVerifier implements HostnameVerifier {

    // IP address entries (type 7) followed by DNS name entries (type 2)
    public static List<String> getSubjectAltNames(X509Certificate certificate) {
        List<String> ipAltNames = getSubjectAltNamesOfType(certificate, 7);
        List<String> dnsAltNames = getSubjectAltNamesOfType(certificate, 2);
        // Presized to the combined count so the two addAll calls fit without the list growing.
        List<String> subjectAltNames = new ArrayList<>(ipAltNames.size() + dnsAltNames.size());
        subjectAltNames.addAll(ipAltNames);
        subjectAltNames.addAll(dnsAltNames);
        return subjectAltNames;
    }

    /**
     * Collects the value strings of entries whose type code equals type, skipping entries shorter
     * than two elements, entries with a null type and entries with a null value.
     */
    private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> allSubjectAltNames = certificate.getSubjectAlternativeNames();
            // A certificate with no subject alternative names extension gives null here; returning
            // an empty list lets callers loop without a null check.
            if (allSubjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> subjectAltName : allSubjectAltNames) {
                if (subjectAltName != null && subjectAltName.size() >= 2) {
                    // Element 0 is the Integer type code and element 1 the value, which is a
                    // String for the IP and DNS types requested in this class.
                    Integer altNameType = (Integer) subjectAltName.get(0);
                    if (altNameType != null && altNameType.intValue() == type) {
                        String altName = (String) subjectAltName.get(1);
                        if (altName != null) {
                            result.add(altName);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private static final Pattern IP_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {}

    /**
     * Compares a lower-cased hostname with one certificate name, allowing only a leading "*."
     * wildcard that stands for exactly one label.
     */
    private static boolean matchesHostname(String hostname, String pattern) {
        // Empty names, a leading dot or a trailing double dot make either side unusable, so the
        // result is no match.
        if (hostname == null
                || hostname.length() == 0
                || hostname.startsWith(".")
                || hostname.endsWith("..")) {
            // Hostname is not valid
            return false;
        }
        if (pattern == null
                || pattern.length() == 0
                || pattern.startsWith(".")
                || pattern.endsWith("..")) {
            // Pattern is not valid
            return false;
        }
        // make hostname and pattern end with "."
        if (!hostname.endsWith(".")) {
            // The trailing dot makes "host.example" and the absolute form "host.example." compare
            // equal.
            hostname += '.';
        }
        if (!pattern.endsWith(".")) {
            pattern += '.';
        }
        // Only the pattern is lower-cased here; verify lower-cases the hostname before calling,
        // which makes the comparison case-insensitive.
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {
            // no wildcard
            return hostname.equals(pattern);
        }
        // Pattern contains wildcard
        if (!pattern.startsWith("*.") // Wildcard must be on the left-most label
                ||
                pattern.indexOf('*', 1) != -1) { // Only a single asterisk is allowed
            return false;
        }
        if (hostname.length() < pattern.length()) {
            return false; // Hostname is too short
        }
        // A bare "*" pattern becomes "*." after normalizing and would otherwise match every name.
        if ("*.".equals(pattern)) {
            return false; // Wildcard cannot match the domain name
        }
        // For example "*.example.com." becomes ".example.com.", which the hostname must end with.
        pattern = pattern.substring(1); // Remove wildcard (*)
        if (!hostname.endsWith(pattern)) {
            return false; // Hostname does not match
        }
        // The wildcard must not match across dots
        int remainingDotIndex = hostname.length() - pattern.length() - 1;
        return remainingDotIndex <= 0 || hostname.lastIndexOf('.', remainingDotIndex) == -1;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        try {
            // Only the first certificate, the peer's own, is checked; the rest of the chain is not
            // read here.
            X509Certificate peerCertificate = (X509Certificate) session.getPeerCertificates()[0];
            boolean isIpAddress = IP_PATTERN.matcher(hostname).matches();
            if (isIpAddress) {
                List<String> subjectAltNames = getSubjectAltNamesOfType(peerCertificate, 7);
                int subjectAltNamesSize = subjectAltNames.size();
                for (int i = 0; i < subjectAltNamesSize; i++) {
                    // IP entries are compared as plain text, ignoring case, with no wildcard
                    // handling.
                    if (hostname.equalsIgnoreCase(subjectAltNames.get(i))) {
                        return true;
                    }
                }
                // An IP host never falls back to the common name.
                return false;
            } else {
                // Pairs with the pattern lower-casing in matchesHostname.
                hostname = hostname.toLowerCase(Locale.US);
                boolean hasDns = false;
                List<String> subjectAltNames = getSubjectAltNamesOfType(peerCertificate, 2);
                int subjectAltNamesSize = subjectAltNames.size();
                for (int i = 0; i < subjectAltNamesSize; i++) {
                    if (matchesHostname(hostname, subjectAltNames.get(i))) {
                        return true;
                    }
                    // Set once any DNS name has been seen without matching, so the presence of
                    // even one DNS entry turns off the common-name fallback.
                    hasDns = true;
                }
                // Fall back to the subject's common name when there are no DNS names
                if (!hasDns) {
                    X500Principal subjectPrincipal = peerCertificate.getSubjectX500Principal();
                    DistinguishedNameParser dnParser = new DistinguishedNameParser(subjectPrincipal);
                    // The cursor fields and char buffer are set up here because the CN walk below
                    // reads and advances them directly rather than through one parser method.
                    dnParser.pos = 0;
                    dnParser.beg = 0;
                    dnParser.end = 0;
                    dnParser.cur = 0;
                    dnParser.chars = dnParser.dn.toCharArray();
                    // Returns null when only spaces remain; a malformed name throws
                    // IllegalStateException, which is not caught here and reaches the caller of
                    // verify.
                    String attType = dnParser.parseAttributeType();
                    String commonName;
                    // Each pass reads one attribute value and stops at the first CN type;
                    // commonName ends null if there is none, so "CN=host.example,O=Org" yields
                    // "host.example" on the first pass.
                    findCommonName:
                    {
                        if (attType != null) {
                            do {
                                commonName = "";
                                // A type at the very end with no value means no CN can follow.
                                if (dnParser.pos == dnParser.len) {
                                    commonName = null;
                                    break findCommonName;
                                }
                                switch (dnParser.chars[dnParser.pos]) {
                                    // Quoted value: characters are copied down in place over the
                                    // buffer with backslash pairs unescaped, so end trails pos and
                                    // beg to end holds the unquoted text.
                                    case '"':
                                        dnParser.pos++;
                                        dnParser.beg = dnParser.pos;
                                        dnParser.end = dnParser.beg;
                                        for (; ; ) {
                                            if (dnParser.pos == dnParser.len) {
                                                throw new IllegalStateException("Unexpected end of DN: " + dnParser.dn);
                                            }
                                            if (dnParser.chars[dnParser.pos] == '"') {
                                                dnParser.pos++;
                                                // Spaces after the closing quote are skipped so pos
                                                // lands on the separator checked below.
                                                while (dnParser.pos < dnParser.len && dnParser.chars[dnParser.pos] == ' ') {
                                                    dnParser.pos++;
                                                }
                                                commonName = new String(dnParser.chars, dnParser.beg, dnParser.end - dnParser.beg);
                                                break;
                                            }
                                            if (dnParser.chars[dnParser.pos] == '\\') {
                                                dnParser.chars[dnParser.end] = dnParser.readEscapedChar();
                                            } else {
                                                dnParser.chars[dnParser.end] = dnParser.chars[dnParser.pos];
                                            }
                                            dnParser.pos++;
                                            dnParser.end++;
                                        }
                                        break;
                                    // A '#' value is kept as its hex text, '#' included.
                                    case '#':
                                        commonName = dnParser.parseHexValue();
                                        break;
                                    // A separator right after '=' means an empty value, left as
                                    // the empty string.
                                    case '+':
                                    case ',':
                                    case ';':
                                        break;
                                    default:
                                        commonName = dnParser.parseString();
                                        break;
                                }
                                // The value is parsed before the type is tested so pos always
                                // moves past it, even for attributes that are not CN.
                                if ("cn".equalsIgnoreCase(attType)) {
                                    break findCommonName;
                                }
                                if (dnParser.pos >= dnParser.len) {
                                    commonName = null;
                                    break findCommonName;
                                }
                                // When more text follows, a value must end at ',', ';' or '+';
                                // anything else is malformed.
                                if (dnParser.chars[dnParser.pos] != ',' && dnParser.chars[dnParser.pos] != ';' && dnParser.chars[dnParser.pos] != '+') {
                                    throw new IllegalStateException("Malformed DN: " + dnParser.dn);
                                }
                                dnParser.pos++;
                                attType = dnParser.parseAttributeType();
                            }
                            while (attType != null);
                            // Reached only when a separator is followed by nothing but spaces,
                            // which counts as malformed.
                            throw new IllegalStateException("Malformed DN: " + dnParser.dn);
                        }
                        // Reached only when the name has no attribute type at all.
                        commonName = null;
                    }
                    if (commonName != null) {
                        // The CN goes through the same wildcard rules as DNS names.
                        return matchesHostname(hostname, commonName);
                    }
                }
            }
        } catch (SSLException e) {
        }
        // Reached when DNS names existed but none matched, when no CN was found, or when reading
        // the peer certificates failed.
        return false;
    }
}
