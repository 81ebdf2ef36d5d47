/*
 * Declares an empty class in the tools package.
 */
package fi.obtelin.kamu.tools;

public class VariableUtils {
}
