// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkTimedText (not served by the registry).
package tv.danmaku.ijk.media.player;

/**
 * Holds only text; ijkplayer's also carries bounds.
 */
public final class IjkTimedText {
    private final String mText;

    public IjkTimedText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
