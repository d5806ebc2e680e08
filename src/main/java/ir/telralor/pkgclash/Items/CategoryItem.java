/*
 * One category as CategoryListActivity shows it: the id it passes on as the "id" extra, its label,
 * and its sub categories, which may be null and are read only one level deep.
 */
package ir.telralor.pkgclash.Items;

import java.util.ArrayList;

public class CategoryItem {
    private int id;
    private String text;
    private ArrayList<CategoryItem> subItems;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public ArrayList<CategoryItem> getSubItems() { return subItems; }
    public void setSubItems(ArrayList<CategoryItem> subItems) { this.subItems = subItems; }
}
