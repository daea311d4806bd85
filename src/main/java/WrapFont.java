import javax.microedition.lcdui.Font;

/**
 * The phone font that the panels draw with, and that wraps a label into the rows of a panel.
 */
public final class WrapFont {

    public final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Wraps a text at a space so that its first row fits the width.
     * 
     * @param text the text
     * @param width the width in pixels
     * @param focusItem the focused item (this font draws it like the others)
     * @param focusIndex the focused index (this font draws it like the others)
     * @return one row when the text fits, else two; a row is the start and end of its characters
     */
    public int[][] wrap(final String text, final int width, final int focusItem, final int focusIndex) {
        final int end = text.length();
        // -1 means the whole text fits. Otherwise the try starts at the last space.
        int cut = font.stringWidth(text) <= width ? -1 : text.lastIndexOf(' ');
        // Step back to earlier spaces until the first row fits. Only the first row is measured.
        while (cut > 0 && font.substringWidth(text, 0, cut) > width) {
            cut = text.lastIndexOf(' ', cut - 1);
        }
        // With no usable space (none, or only at index 0), the text stays on one row even if it is
        // too wide.
        return cut <= 0 ? new int[][] {{0, end}} : new int[][] {{0, cut}, {cut + 1, end}};
    }
}
