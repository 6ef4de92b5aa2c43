/*
 * Holds a String author, set in the constructor and read through getAuthor.
 */
package com.velvilor.medpage.events;

public class AuthorHolder {
    private String author;

    public AuthorHolder(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

}
