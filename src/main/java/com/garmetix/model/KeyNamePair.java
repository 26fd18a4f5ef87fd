/*
 * Immutable value holding an int key, a name and a description, all set once by the constructor
 * and only read back through getters; nothing here checks or derives any of them.
 */
package com.garmetix.model;

/**
 * A key with its name and an optional description, such as a tab: the key is the layout it shows
 * and the name is its title.
 */
public class KeyNamePair {

    private final int key;
    private final String name;
    private final String description;

    public KeyNamePair(int key, String name, String description) {
        this.key = key;
        this.name = name;
        this.description = description;
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
