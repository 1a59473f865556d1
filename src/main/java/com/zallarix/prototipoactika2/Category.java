package com.zallarix.prototipoactika2;

/**
 * One row of the category table: its id and its name, as a card of the main grid shows it.
 */
class Category {
    private int id;
    private String name;

    Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    int getId() {
        return id;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
