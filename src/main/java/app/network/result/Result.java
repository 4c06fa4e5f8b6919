/*
 * Declares an abstract generic type with no members, carrying only its type parameter T.
 */
package app.network.result;

public abstract class Result<T> {
}
