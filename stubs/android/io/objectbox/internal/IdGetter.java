/* Stand-in for ObjectBox's IdGetter (stubs/). */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T entity);
}
