/*
 * An immutable record of one push: the constructor stores each value exactly as passed, and the
 * getters return it. No field is checked, so any text, URL or button may be null and the type may
 * be any int; readers must allow for that.
 */
package unnamed;

/** A received push message, as PushNotificationBuilder parses it; its type picks the notification's layout. */
public class PushMessage {
    private final String campaignId;
    private final int type;
    private final String title;
    private final String content;
    // the notification's second image (the caller names it btnClor)
    private final String secondImageUrl;
    private final String imageUrl;
    private final PushButton firstButton;
    private final PushButton secondButton;
    private final String deepLink;

    public PushMessage(String campaignId, int type, String title, String content, String secondImageUrl, String imageUrl,
                       PushButton firstButton, PushButton secondButton, String deepLink, int ttl) {
        this.campaignId = campaignId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.secondImageUrl = secondImageUrl;
        this.imageUrl = imageUrl;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.deepLink = deepLink;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSecondImageUrl() {
        return secondImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public PushButton getFirstButton() {
        return firstButton;
    }

    public PushButton getSecondButton() {
        return secondButton;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
