/*
 * Serializable entry whose string fields default to empty. children is a final list of the same
 * type, so entries nest and are filled in place, and serializing one entry copies its whole
 * subtree.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of a settings list (category, region with its districts, goods, payment item ...).
 */
public class CategoryItem implements Serializable {
    public String uid = "";
    public String name = "";
    public String point = "";
    public String day = "";
    public String addDay = "";
    public String originalPoint = "";
    public String label = "";
    public String isScore = "";
    public String krw = "";
    public String bonus = "";
    public final ArrayList<CategoryItem> children = new ArrayList<>();
}
