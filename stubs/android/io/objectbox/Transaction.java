/* Stand-in for ObjectBox's Transaction (stubs/): the in-memory store needs only the store it runs in. */
package io.objectbox;

public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
