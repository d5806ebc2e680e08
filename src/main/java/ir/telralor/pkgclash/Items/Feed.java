/*
 * A feed entry with title, image and link strings, which Parser puts into Variables.websiteFeeds.
 */
package ir.telralor.pkgclash.Items;

public class Feed {
    private String title;
    private String image;
    private String link;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
