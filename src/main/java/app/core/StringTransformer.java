/*
 * Single-method interface that builds one string from two input strings.
 */
package app.core;

public interface StringTransformer {

    public String transform(String first, String second);
}
