import javax.microedition.lcdui.Font;

/**
 * The phone font that the panels draw with, and that wraps a label into the rows of a panel.
 */
public final class WrapFont {

    public final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Wraps a text at a space so that each row fits the width.
     * 
     * @param text the text
     * @param width the width in pixels
     * @param focusItem the focused item (every row of this font is measured alike)
     * @param focusIndex the focused index (every row of this font is measured alike)
     * @return one row when the text fits, else two; a row is the start and end of its characters
     */
    public int[][] wrap(final String text, final int width, final int focusItem, final int focusIndex) {
        final int end = text.length();
        if (font.stringWidth(text) <= width) {
            return new int[][] {{0, end}};
        }
        int cut = text.lastIndexOf(' ', end - 1);
        while (cut > 0 && font.substringWidth(text, 0, cut) > width) {
            cut = text.lastIndexOf(' ', cut - 1);
        }
        if (cut > 0) {
            return new int[][] {{0, cut}, {cut + 1, end}};
        }
        cut = end - 1;
        while (cut > 1 && font.substringWidth(text, 0, cut) > width) {
            cut--;
        }
        return new int[][] {{0, cut}, {cut, end}};
    }
}
