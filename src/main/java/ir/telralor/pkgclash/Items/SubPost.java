/*
 * One row of a post's body: a type from the enum below and its content string.
 */
package ir.telralor.pkgclash.Items;

public class SubPost {
    /** The names that the backend sends in a content row's "type". */
    public enum Type { text, img, video }

    private Type type;
    private String content;

    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
