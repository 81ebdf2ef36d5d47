/*
 * Declares an empty class with no fields or methods.
 */
package fi.obtelin.kamu.tools;

public class NetworkUtils {

}
