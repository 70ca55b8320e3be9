package com.syvonia.filemanager.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the bookmarked folders, as {name, path} pairs, and the storage volume paths.
 */
public class DataUtils {

    private static DataUtils instance;
    private final ArrayList<String[]> books = new ArrayList<>();
    private ArrayList<String> storages = new ArrayList<>();

    private DataUtils() {
    }

    public static DataUtils getInstance() {
        if (instance == null) {
            instance = new DataUtils();
        }
        return instance;
    }

    public ArrayList<String[]> getBooks() {
        return books;
    }

    public void addBook(String[] book) {
        synchronized (books) {
            books.add(book);
        }
    }

    /**
     * The index of the pair equal to the given one, or -1.
     */
    public int containsBooks(String[] book) {
        synchronized (books) {
            for (int i = 0; i < books.size(); i++) {
                if (Arrays.equals(books.get(i), book)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ArrayList<String> getStorages() {
        return storages;
    }

    public void setStorages(ArrayList<String> storages) {
        this.storages = storages;
    }
}
