/*
 * Appends base and ch to the builder without clearing it and returns all its text; a builder
 * holding "x", given "ab" and 'c', returns "xabc".
 */
package tech.talvodor.access;

public abstract class StringAppender {
    public static String appendChar(StringBuilder builder, String base, char ch) {
        return builder.append(base).append(ch).toString();
    }
}
