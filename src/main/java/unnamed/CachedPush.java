/*
 * Immutable value: the five strings are set once in the constructor and read through accessors
 * named like the fields, with no checks, so any of them may be null or empty as passed in.
 */
package unnamed;

/** The last news push, kept (as JSON) for the news screen: texts, image URL, the downloaded image's path, the link. */
public class CachedPush {
    private final String title;
    private final String content;
    private final String imageUrl;
    private final String localImage;
    private final String deepLink;

    public CachedPush(String title, String content, String imageUrl, String localImage, String deepLink) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
        this.deepLink = deepLink;
    }

    public String title() {
        return title;
    }

    public String content() {
        return content;
    }

    public String imageUrl() {
        return imageUrl;
    }

    public String localImage() {
        return localImage;
    }

    public String deepLink() {
        return deepLink;
    }
}
