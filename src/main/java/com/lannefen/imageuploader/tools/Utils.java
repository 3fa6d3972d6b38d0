/*
 * Stateless static helpers: Java version detection, conversions between Object arrays, Files and
 * FileItemHolder, formatting of sizes and decimals, wrapping, shortening and drawing text on a
 * Graphics, folding rotation angles, case-insensitive wildcard matching of file names, setting a
 * font throughout a message dialog, host lookup and random GUID-style strings. The drawText
 * overloads all lead to the seven-argument form, which uses wrapText and alignText to place each
 * line and alignText to place a single one.
 */
package com.lannefen.imageuploader.tools;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public final class Utils {
    public Utils() {
    }

    /**
     * Maps the java.version property to 6 for 1.6.x and 5 for 1.5.x; anything else gives 4, for
     * example "1.8.0" or "11".
     */
    public static final int getJavaMajorVersion() {
        String jVer = System.getProperty("java.version");

        // A missing or empty value also ends in 4.
        if (jVer != null && jVer != "") {
            if (jVer.startsWith("1.6")) {
                return 0x6;
            }
            else if (jVer.startsWith("1.5")) {
                return 0x5;
            }
            else {
                return 0x4;
            }
        }

        return 0x4;
    }

    /**
     * Casts each element into a new array of the same length; null elements stay null, and an
     * element that is not a FileItemHolder throws ClassCastException.
     */
    public static final FileItemHolder[] toFileItemArray(Object aArray[]) {
        if (aArray == null) {
            return null;
        }

        int len = aArray.length;
        FileItemHolder fArray[] = new FileItemHolder[len];

        for (int i = 0; i < aArray.length; i++) {
            fArray[i] = (FileItemHolder) aArray[i];
        }

        return fArray;
    }

    /**
     * Wraps each non-null File in a new FileItemHolder rebuilt from its absolute path, sharing the
     * given root path and context; null slots stay null, so the result may contain nulls.
     */
    public static final FileItemHolder[] toFileItemArray(Object aArray[], TreePath rootPath, ComponentContext cController) {
        if (aArray == null) {
            return null;
        }

        int len = aArray.length;
        FileItemHolder fArray[] = new FileItemHolder[len];

        for (int i = 0; i < fArray.length; i++) {
            if (aArray[i] != null) {
                fArray[i] = new FileItemHolder(new File(((File) aArray[i]).getAbsolutePath()), rootPath, cController);
            }
        }

        return fArray;
    }

    /**
     * Each holder goes through FileItemHolder's copy constructor, so the returned items are new
     * objects rather than the originals.
     */
    public static final FileItemHolder[] copyFileItems(Object aArray[]) {
        if (aArray == null) {
            return null;
        }

        int len = aArray.length;
        FileItemHolder fArray[] = new FileItemHolder[len];

        for (int i = 0; i < len; i++) {
            fArray[i] = new FileItemHolder((FileItemHolder) aArray[i]);
        }

        return fArray;
    }

    /**
     * Takes getFile from each holder; a null element throws NullPointerException.
     */
    public static final File[] toFileArray(Object aArray[]) {
        if (aArray == null) {
            return null;
        }

        int len = aArray.length;
        File fArray[] = new File[len];

        for (int i = 0; i < fArray.length; i++) {
            fArray[i] = ((FileItemHolder) aArray[i]).getFile();
        }

        return fArray;
    }

    /**
     * Below 1048576 bytes the size is shown as whole kilobytes, never below 1: 500 gives 1 and
     * 5000 gives 4 before the kilobyte label. From there up it is shown as megabytes with two
     * decimals: 1572864 gives 1.50 before the megabyte label.
     */
    public static final String formatSize(long val, String szKilobytes, String szMegabytes) {
        String num = "";
        if (val < 1048576L) {
            num = Math.max(1L, val / 1024L) + " " + szKilobytes;
        } else {
            num = formatDecimal(Math.max(1.0D, (float) val / 1048576D)) + " " + szMegabytes;
        }

        return num;
    }

    /**
     * Rounds to hundredths and always shows two decimals, e.g. 1.5 gives "1.50", 1.05 gives
     * "1.05" and 1.996 gives "2.00".
     */
    public static final String formatDecimal(double val) {
        long hundredths = Math.round(val * 100D);
        // Remainders under 10 get a leading zero, which keeps 1.05 from printing as 1.5.
        int decimal = (int) (hundredths % 100L);
        return (Long.toString(hundredths / 100L) + "." + (decimal < 10 ? "0" : "") + Integer.toString(decimal));
    }

    /**
     * Zero and negative sizes print as 0; positive sizes round to the nearest kilobyte but never
     * below 1, so 300 gives 1, and both 1536 and 2047 give 2.
     */
    public static final String formatSizeKb(long val, String szKilobytes) {
        String num = "";
        if (val <= 0L) {
            num = Long.toString(0L);
        } else {
            num = Long.toString(Math.max(1L, Math.round(val / 1024D)));
        }

        return num + " " + szKilobytes;
    }

    /**
     * Returns the pixel width of aString in g's current font.
     */
    public static final int stringWidth(Graphics g, String aString) {
        return SwingUtilities.computeStringWidth(g.getFontMetrics(), aString);
    }

    public static final int lineHeight(Graphics g) {
        return g.getFontMetrics().getHeight();
    }

    /**
     * Splits the text on newlines first. A line that fits within rect.width is kept whole; a wider
     * one is broken at spaces into lines built greedily.
     */
    public static final String[] wrapText(Graphics g, String text, ExtendedRectangle rect) {

        ArrayList allWords = new ArrayList();

        String[] pretokenized = text.split("\n");

        for (int k = 0; k < pretokenized.length; k++) {
            String str = pretokenized[k];
            if (stringWidth(g, str) > rect.width) {
                String[] strs = str.split(" ");
                // A line made only of spaces splits into no words and is dropped.
                if (strs.length == 0) {
                    continue;
                }
                // A single word wider than the box is kept whole; in drawText, alignText then
                // shortens it.
                if (strs.length == 1) {
                    allWords.add(strs[0]);
                } else {
                    int i = 0;
                    while (i < strs.length) {
                        String tmpStr = strs[i];
                        int j = 1;
                        // Words are added while the joined width stays strictly below rect.width.
                        // The first word of each line is always taken, so each pass advances i by
                        // at least one.
                        while (i + j < strs.length && stringWidth(g, tmpStr)
                                + stringWidth(g, " " + strs[i + j]) < rect.width) {
                            tmpStr += " " + strs[i + j];
                            j++;
                        }

                        allWords.add(tmpStr);
                        i += j;
                    }

                }
            } else {
                allWords.add(str);
            }
        }

        String[] returnList = new String[allWords.size()];
        for (int i = 0; i < allWords.size(); i++) {
            returnList[i] = (String) allWords.get(i);
        }

        return returnList;

    }

    /**
     * Writes the drawn text's bounds into outRect and returns the text, which may be shortened.
     * SwingConstants.CENTER centres, SwingConstants.RIGHT right-aligns, and any other value keeps
     * rect.x.
     */
    public static final String alignText(Graphics g, String text, ExtendedRectangle rect, ExtendedRectangle outRect,
            int textAlign) {
        String ret = text;

        FontMetrics fMetrics = g.getFontMetrics();

        int h = fMetrics.getHeight();
        int w = rect.width;

        int x = 0;

        int strWidth = SwingUtilities.computeStringWidth(fMetrics, ret);

        // Cut the text from the end and append an ellipsis until it fits
        if (ret.length() > 0 && strWidth > w) {
            String addStr = "... ";
            // The first step drops one character and appends the 4-character suffix, so the string
            // grows by 3. strWidth still holds the old width, which forces at least one pass of
            // the loop when the string is longer than the suffix.
            ret = ret.substring(0, ret.length() - 1) + addStr;

            while (ret.length() > addStr.length() && strWidth > w) {
                // Each pass drops the suffix plus one more character and re-adds the suffix, so
                // "abcdef... " becomes "abcde... ". The loop stops once the text fits or only the
                // suffix is left.
                ret = ret.substring(0, ret.length() - addStr.length() - 1) + addStr;
                strWidth = SwingUtilities.computeStringWidth(fMetrics, ret);
            }

            // When nothing of the text survives, an empty string with width 0 is placed instead.
            if (ret.equals(addStr)) {
                ret = "";
                strWidth = 0;
            }
        }

        x = rect.x;

        switch (textAlign) {
        case SwingConstants.CENTER: {
            // For example, a 100-pixel box and 60-pixel text give x = rect.x + 20.
            x += (w - strWidth) / 2;
            break;
        }

        case SwingConstants.RIGHT: {
            // With the same numbers, x = rect.x + 40, so the text ends at the box's right edge.
            x += (w - strWidth);

            break;
        }
        }

        // The height is one font line whatever the text, and y is rect.y.
        outRect.setRect(x, rect.y, strWidth, h);

        return ret;
    }

    /**
     * Centred text; it wraps only when wordWrap is set.
     */
    public static final void drawText(Graphics g, String text, ExtendedRectangle rect, Color textColor,
            Color backgroundColor, boolean wordWrap) {
        drawText(g, text, rect, textColor, backgroundColor, SwingConstants.CENTER, wordWrap);
    }

    /**
     * Centred, on a single line.
     */
    public static final void drawText(Graphics g, String text, ExtendedRectangle rect, Color textColor,
            Color backgroundColor) {
        drawText(g, text, rect, textColor, backgroundColor, false);
    }

    /**
     * A single line with the given alignment.
     */
    public static final void drawText(Graphics g, String text, ExtendedRectangle rect, Color textColor,
            Color backgroundColor, int textAlign) {
        drawText(g, text, rect, textColor, backgroundColor, textAlign, false);
    }

    /**
     * With wordWrap, each wrapped line is aligned and drawn one line height below the one before
     * it, and backgroundColor is not used. Otherwise a single aligned, possibly shortened, line is
     * drawn over a filled background when a colour is given.
     */
    public static final void drawText(Graphics g, String text, ExtendedRectangle rect, Color textColor,
            Color backgroundColor, int textAlign, boolean wordWrap) {
        ExtendedRectangle outRect = new ExtendedRectangle();

        FontMetrics fontMetrics = g.getFontMetrics();

        if (wordWrap) {
            ExtendedRectangle outRect1 = new ExtendedRectangle();
            int ph = lineHeight(g);
            // Moves the caller's rect up by one line height in place, so the caller sees the
            // shifted y after the call.
            rect.y -= ph;

            int py = 0;
            String[] wrapText = wrapText(g, text, rect);

            for (int i = 0; i < wrapText.length; i++) {

                // alignText gives outRect1 the y of rect on every line, so adding py puts line i
                // at i line heights below it.
                String txt = alignText(g, wrapText[i], rect, outRect1, textAlign);

                outRect1.y += py;

                g.setColor(textColor);
                // The baseline sits one descent above the bottom of the line box.
                g.drawString(txt, outRect1.x, outRect1.getBottom() - fontMetrics.getDescent());
                py += ph;
            }

        } else {
            String txt = alignText(g, text, rect, outRect, textAlign);
            if (backgroundColor != null) {
                g.setColor(backgroundColor);
                // The fill is one pixel taller than the line height.
                g.fillRect(outRect.x, outRect.y, outRect.width, outRect.height + 1);
            }
            g.setColor(textColor);
            g.drawString(txt, outRect.x, outRect.getBottom() - fontMetrics.getDescent());
        }
    }

    /**
     * Adds addAngle, then folds only two sums: exactly -90 becomes 270 and exactly 360 becomes 0.
     * So 270 plus 90 gives 0, and 0 minus 90 gives 270.
     */
    public static final int rotateAngle(int angle, int addAngle) {
    	
    	angle += addAngle;

        // Keep the result within 0..270
        if (angle == -90) {
            angle = 270;
        } else if (angle == 360) {
            angle = 0;
        }
        
        return angle;
    }

    /**
     * Null on either side gives false. Otherwise, equal Files or equal absolute paths match, so a
     * relative name matches the same name resolved against the working directory.
     */
    public static final boolean isSameFile(File file1, File file2) {
        if (file1 == null || file2 == null) {
            return false;
        }

        if (file1.equals(file2) || file1.getAbsolutePath().equals(file2.getAbsolutePath())) {
            return true;
        }

        return false;
    }

    /**
     * dSize may be negative to shrink the font. The stylesToRemove bits are cleared from the style
     * before stylesToAdd is OR-ed in.
     */
    public static final Font deriveFont(Font font, int dSize, int stylesToAdd, int stylesToRemove) {
        if (font == null) {
            return null;
        }

        // For example, a bold 12-point font with dSize -2, stylesToAdd ITALIC and stylesToRemove
        // BOLD gives a 10-point italic font with the same face name.
        return new Font(font.getFontName(), (font.getStyle() & ~stylesToRemove) | stylesToAdd, font.getSize()
                + dSize);
    }

    public static final String intToString(int n) {
        return Integer.toString(n);
    }

    /**
     * Drops the alpha byte and pads to six upper-case hex digits, so pure blue gives #0000FF.
     */
    public static final String colorToHex(Color color) {
        return String.format("#%06X", color.getRGB() & 0xFFFFFF);
    }

    public static final String booleanToString(boolean cond) {
        if (cond) {
            return "true";
        }

        return "false";
    }

    /**
     * Masks are tried in order and compared case-insensitively, with '*' for any run of characters
     * and '?' for any single one. A mismatch before a mask's first '*' ends the whole check with
     * false, while a later failure moves on to the next mask.
     */
    public static final boolean matchesWildcard(String val, String wMasks[]) {
        // Only the last path element is matched against the masks
        String sDelim = File.separator;
        // split takes a regular expression, so a backslash separator has to be escaped.
        if (sDelim.equals("\\")) sDelim = "\\\\";
        String valParts[] = val.split(sDelim);
        
        // Only the text after the last separator is matched; for example, a path ending in
        // photos/img.JPG leaves img.JPG.
        val = valParts[valParts.length - 1];

        if (wMasks.length < 1) {
            return false;
        }

        for (int i = 0; i < wMasks.length; i++) {
            String mask = wMasks[i];
            // Empty masks are skipped and never match.
            if (mask.length() < 1) {
                continue;
            }

            int cc = 0;
            int j = 0;

            // Compares the literal part before the first '*' one character at a time.
            for (; cc < val.length() && j < mask.length() && mask.charAt(j) != '*'; cc++, j++) {
                if ((Character.toLowerCase(mask.charAt(j)) != Character.toLowerCase(val.charAt(cc)))
                    && mask.charAt(j) != '?') {
                    return false;
                }
            }

            int ll = 0;
            // The last '*' seen and the name position it is matched up to, for backtracking
            int star = -1, mark = 0;
            // Caps each mask at 4096 steps; when the cap is reached, the mask counts as unmatched
            // and the next one is tried.
            while (ll < 0x1000) {
                ll++;

                // Once the name is used up, the mask matches only if nothing but stars remains in
                // it.
                if (cc >= val.length()) {
                    while (j < mask.length() && mask.charAt(j) == '*') {
                        j++;
                    }

                    if (j >= mask.length()) {
                        return true;
                    }
                    continue;
                }

                // Records the star's position and where in the name its run begins; a trailing
                // star matches the rest of the name at once.
                if (j < mask.length() && mask.charAt(j) == '*') {
                    star = j;
                    j++;

                    if (j >= mask.length()) {
                        return true;
                    }

                    mark = cc;
                    continue;
                }

                // The mask is used up with part of the name left and no star to fall back on, so
                // this mask fails.
                if (j >= mask.length() && star < 0) {
                    break;
                }

                if (j < mask.length()
                    && (Character.toLowerCase(mask.charAt(j)) == Character.toLowerCase(val.charAt(cc))
                        || mask.charAt(j) == '?')) {
                    j++;
                    cc++;
                    continue;
                }

                // On a mismatch the last '*' takes one more character and matching resumes after it
                if (star < 0) {
                    break;
                }
                // For mask *.jpg and name a.b.jpg, each mismatch makes the star take one more
                // character until .jpg lines up with the end and the match succeeds.
                j = star + 1;
                cc = ++mark;
            }
        }

        // Reached when every mask has been tried without a match.
        return false;
    }

    /**
     * Blocks until the modal information dialog is closed; the font is applied to every component
     * of the option pane and to the dialog itself.
     */
    public static final void showMessage(Component parent, String text, String dlgTitle, Font font) {
        JOptionPane pane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE);
        setFontRecursive(pane, font);

        JDialog dlg = pane.createDialog(parent, dlgTitle);
        dlg.setFont(font);
        dlg.setModal(true);
        dlg.setVisible(true);
    }

    /**
     * Depth-first: sets the font on parent, then on each child when parent is a Container.
     */
    protected static final void setFontRecursive(Component parent, Font font) {
        if (parent == null) {
            return;
        }

        parent.setFont(font);

        if (parent instanceof Container) {
            Container container = (Container) parent;
            for (int t = 0; t < container.getComponentCount(); t++) {
                setFontRecursive(container.getComponent(t), font);
            }
        }
    }

    /**
     * Resolves the name and returns its textual IP address; an empty name or an unknown host gives
     * an empty string.
     */
    public static final String resolveHost(String addr) {
        if (addr.length() < 1) {
            return "";
        }

        InetAddress inaddr = null;
        try {
            inaddr = InetAddress.getByName(addr);
        } catch (UnknownHostException exc) {
            return "";
        }

        if (inaddr != null) {
            return inaddr.getHostAddress();
        }

        return "";
    }

    /**
     * Builds a random string of upper-case hex digits in the 8-4-4-4-12 layout, wrapped in braces,
     * 38 characters in all.
     */
    public static final String generateGuid() {
        String szSymbols = "1234567890ABCDEF";
        String szResult = "{";

        for (int i = 0; i < 8; i++) {
            // Math.random() * 16 truncates to 0..15, so each of the 16 digits is equally likely.
            szResult += szSymbols.charAt((int) (Math.random() * szSymbols.length()));
        }

        szResult += "-";

        for (int i = 0; i < 4; i++) {
            szResult += szSymbols.charAt((int) (Math.random() * szSymbols.length()));
        }

        szResult += "-";

        for (int i = 0; i < 4; i++) {
            szResult += szSymbols.charAt((int) (Math.random() * szSymbols.length()));
        }

        szResult += "-";

        for (int i = 0; i < 4; i++) {
            szResult += szSymbols.charAt((int) (Math.random() * szSymbols.length()));
        }

        szResult += "-";

        for (int i = 0; i < 12; i++) {
            szResult += szSymbols.charAt((int) (Math.random() * szSymbols.length()));
        }

        szResult += "}";

        return szResult;
    }
}
