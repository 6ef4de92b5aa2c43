/*
 * Stand-in for ObjectBox's Box (stubs/): entities are kept in memory by id; puts go through the
 * entity's own Cursor, which assigns the id and writes it back.
 */
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final TreeMap<Long, T> entities = new TreeMap<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    synchronized long nextId() {
        return ++lastId;
    }

    public long put(T entity) {
        long id;
        synchronized (this) {
            id = putOne(entity);
        }
        changed();
        return id;
    }

    public void put(Collection<T> items) {
        synchronized (this) {
            for (T entity : items) {
                putOne(entity);
            }
        }
        changed();
    }

    private long putOne(T entity) {
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(store), 0, store);
        long id = cursor.put(entity);
        lastId = Math.max(lastId, id);
        entities.put(id, entity);
        return id;
    }

    public synchronized T get(long id) {
        return entities.get(id);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(entities.values());
    }

    public synchronized long count() {
        return entities.size();
    }

    public void remove(long id) {
        synchronized (this) {
            entities.remove(id);
        }
        changed();
    }

    public void remove(T entity) {
        remove(info.getIdGetter().getId(entity));
    }

    public void remove(Collection<T> items) {
        synchronized (this) {
            for (T entity : items) {
                entities.remove(info.getIdGetter().getId(entity));
            }
        }
        changed();
    }

    public void removeAll() {
        synchronized (this) {
            entities.clear();
        }
        changed();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** Runs the observer after every change, until it is removed. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        for (Runnable observer : observers) {
            observer.run();
        }
    }
}
