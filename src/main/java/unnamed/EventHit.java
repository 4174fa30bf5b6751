/*
 * Builds the tracking URL for one analytics event: buildUrl packs category, action, optional label
 * and optional value into an encoded utme parameter next to utmt=event. The static create returns
 * the lcdui SCREEN command type without reading its argument.
 */
package unnamed;

/** An analytics event: category, action, label and value. */
public class EventHit implements UrlSource {

    private final String category;

    private final String action;

    private final String label;

    private final Integer value;

    public EventHit(final String category, final String action, final String label, final Integer value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String buildUrl(final String trackingCode) {
        // With category "video", action "play", a null label and value 3, this builds
        // 5(video*play)(3).
        final StringBuffer event = new StringBuffer("5(");
        event.append(this.category).append('*').append(this.action);
        if (this.label != null) {
            event.append('*').append(this.label);
        }
        event.append(')');
        if (this.value != null) {
            event.append('(').append(this.value.intValue()).append(')');
        }
        final UrlBuilder url = new UrlBuilder(trackingCode);
        url.addParam("utmt", "event");
        url.addParam("utme", PixelBuffer.encode(event.toString()));
        return url.toString();
    }

    /**
     * Command type for a command built from a server mapping (a screen command).
     */
    public static int create(final Object source) {
        return javax.microedition.lcdui.Command.SCREEN;
    }
}
