/*
 * A plain pair of a drawable resource id and a title, set once in the constructor.
 */
package com.ralnolix.ILoveYou;

/** One item of the navigation drawer: its icon and title. */
public class DataModel {
    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
