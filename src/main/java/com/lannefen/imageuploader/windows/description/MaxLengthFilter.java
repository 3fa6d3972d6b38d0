/*
 * Document filter that caps a text document at maxLength characters. Inserts are routed through
 * replace, so one length check covers both kinds of edit. An edit over the limit beeps and throws
 * BadLocationException, and the document is left as it was.
 */
package com.lannefen.imageuploader.windows.description;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

final class MaxLengthFilter extends DocumentFilter
{
	int maxLength;

	
	public MaxLengthFilter(final DescriptionDialog descriptionDialog, final int maxLength)
	{
		this.maxLength = maxLength;
	}

	
	public final void insertString( FilterBypass fb, int offset, String string,
		AttributeSet attr ) throws BadLocationException
	{
		this.replace(fb, offset, 0, string, attr);
	}

	
	// Rejects any edit that would make the document longer than maxLength
	public final void replace( final FilterBypass fb, final int offset, final int length, final String text,
		final AttributeSet attrs ) throws BadLocationException
	{
		// A document of length 10 with 3 characters replaced by 5 gives 12, so the edit passes
		// only when maxLength is at least 12.
		final int newLength = fb.getDocument().getLength() - length + text.length();

		if ( newLength <= maxLength )
			fb.replace(offset, length, text, attrs);

		else {
			Toolkit.getDefaultToolkit().beep();
			throw new BadLocationException("New characters exceed max size of document", offset);
		}
	}

}
