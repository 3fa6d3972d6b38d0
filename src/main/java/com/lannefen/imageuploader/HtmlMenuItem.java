package com.lannefen.imageuploader;

import com.lannefen.imageuploader.tools.SystemInfo;

import java.awt.Font;

import javax.swing.JMenuItem;

/** Menu item that shows its text as HTML and carries an index and a kind. */
public final class HtmlMenuItem extends JMenuItem{
    /** Item index. */
    protected int index = -1;
    /** Item kind. */
    protected int kind;



    /**
     * Create menu item.
     * @param value menu item text.
     * @param kind menu item kind.
     * @param index menu item index.
     */
    public HtmlMenuItem(String value, int kind, int index, boolean important, boolean enabled){
        // The font face and size are added only on Unix and only when a font is present. Elsewhere
        // the tag is "<font >", so "Open", enabled and not important, becomes "<html><font
        // >Open</font></html>". The value is inserted as it is, so any markup in it is rendered.
        super();
        StringBuffer attributes = new StringBuffer();
        Font font = null ;
        if((font = super.getFont()) != null && SystemInfo.isUnix){
            if(font.getName() != "")
                attributes.append("name=\""+font.getName()+"\" ");
            attributes.append("size=\"3\" ");
        }
        String fontAttributes= attributes.toString();
        // A disabled item is always grey, whether or not it is marked important.
        setText(enabled?(important? "<html><b><font color=#000080 "+fontAttributes+">"+value+
                "</font></b></html>": "<html><font "+fontAttributes+">"+value+"</font></html>")
                :"<html><font color=#999999 "+fontAttributes+">"+value+"</font></html>");
        // The field's initial -1 is always replaced by the value passed in.
        this.index = index;
        this.kind = kind;
    }

    /** Return index of menu item. */
    public final int getIndex() {
        return index;
    }

    /** Return kind of menu item. */
    public final int getKind() {
        return kind;
    }
}
