/*
 * Declares a factory that produces a TypeHandler for a given class.
 */
package app.factory;

public interface FormEntityFactory {
    TypeHandler create(Class<?> clazz);
}
