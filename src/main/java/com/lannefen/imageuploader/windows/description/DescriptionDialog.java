/*
 * Modal, undecorated editor for one description text. The constructor builds a wrapping text area
 * above an OK/Cancel row, takes its size from the dialog holder and caps the text length with
 * MaxLengthFilter. The caller shows it and, once setVisible returns, reads isConfirmed and
 * getText. OK, Escape and, on Windows and Unix, loss of focus all go through accept or cancel, and
 * the ready flag lets only the first of them close the dialog and decide confirmed.
 */
package com.lannefen.imageuploader.windows.description;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.tools.SystemInfo;
import com.lannefen.imageuploader.tools.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;

public final class DescriptionDialog extends JDialog {
    protected JPanel mainPanel = new JPanel();
    protected JPanel textPanel = new JPanel();
    protected JPanel buttonPanel = new JPanel();
    protected JTextArea textArea = new JTextArea();
    protected JButton okButton = new JButton();
    protected JButton cancelButton = new JButton();
    /**
     * Becomes true only in accept; it stays false when the dialog is cancelled by the button, by
     * Escape or by focus loss.
     */
    protected boolean confirmed = false;

    // Guards against closing the dialog more than once
    protected boolean ready = false;

    public DescriptionDialog(ComponentContext uploader, String caption) {
        // Modal, with the holder's frame as owner, so setVisible(true) blocks the caller until
        // accept or cancel disposes the dialog.
        super(uploader.getDialogHolder().getFrame(), "", true);

        setFont(Utils.deriveFont(
                getFont(),
                SystemInfo.fontSizeDelta,
                0,
                0));
        this.setUndecorated(true);

        // On these systems, clicking outside the dialog cancels it and the edit is dropped.
        if (SystemInfo.isWindows || SystemInfo.isUnix)
            this.addWindowFocusListener(focusListener);

        // Escape must cancel whether focus is on the dialog or inside the text area, so the same
        // listener is added to both.
        this.addKeyListener(keyListener);
        textArea.setText(caption);
        textArea.setFont(this.getFont());
        textArea.addKeyListener(keyListener);

        okButton.setFont(Utils.deriveFont(
                okButton.getFont(),
                SystemInfo.fontSizeDelta,
                0,
                0));

        cancelButton.setFont(Utils.deriveFont(
                cancelButton.getFont(),
                SystemInfo.fontSizeDelta,
                0,
                0));

        okButton.addActionListener(okListener);
        cancelButton.addActionListener(cancelListener);

        textPanel.setLayout(new java.awt.BorderLayout());
        textPanel.add(new JScrollPane(textArea));

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));


        buttonPanel.add(Box.createHorizontalGlue());
        // When osIndex is 0, OK comes before Cancel; any other value puts Cancel first. The glue
        // added just before pushes both buttons to the right, and a 3-pixel strut follows each
        // button.
        if (SystemInfo.osIndex == 0) {

            okButton.setText(uploader.getDescriptionOkText());
            cancelButton.setText(uploader.getDescriptionCancelText());

            buttonPanel.add(okButton);
            buttonPanel.add(Box.createHorizontalStrut(3));
            buttonPanel.add(cancelButton);
            buttonPanel.add(Box.createHorizontalStrut(3));
        } else {

            cancelButton.setText(uploader.getDescriptionCancelText());
            okButton.setText(uploader.getDescriptionOkText());

            buttonPanel.add(cancelButton);
            buttonPanel.add(Box.createHorizontalStrut(3));
            buttonPanel.add(okButton);
            buttonPanel.add(Box.createHorizontalStrut(3));
        }

        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(BorderLayout.NORTH, textPanel);
        mainPanel.add(BorderLayout.SOUTH, buttonPanel);
        this.getContentPane().add(mainPanel);
        mainPanel.setBorder(new LineBorder(new Color(0, 0, 0)));


        // DescriptionLabel clamps the dialog's position to the screen using these same holder
        // dimensions.
        this.setSize(uploader.getDialogHolder().getWidth(), uploader.getDialogHolder().getHeight());
        this.setResizable(false);

        // The filter installed below rejects any edit that would exceed getMaxDescriptionLength. A
        // negative limit is raised to 0, so every non-empty insert is then refused.
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        ((AbstractDocument)textArea.getDocument()).setDocumentFilter(new MaxLengthFilter(this,
																						 Math.max(uploader.getMaxDescriptionLength(), 0)));

        this.getRootPane().setDefaultButton(okButton);

        this.validate();

        // Set last, so a focus or key event raised while the dialog is still being built cannot
        // dispose it.
        ready = true;
    }

    
    /**
     * After accept, this returns "" for text that held only blanks.
     */
    protected final String getText()
    {
        return textArea.getText();
    }

    
    // Blank-only text is stored as an empty description
    protected final void accept() {
        if (ready) {
            // Clearing ready first turns later calls into no-ops, for example a focus-loss event
            // raised while the window is disposed, which would otherwise reset confirmed to false.
            ready = false;
            if (textArea.getText().trim().length() < 1)
                textArea.setText("");
            confirmed = true;
            this.dispose();
        }
    }

    
    protected final void cancel() {
        if (ready) {
            ready = false;
            confirmed = false;
            this.dispose();
        }
    }

    
    ActionListener okListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            accept();
        } };

    
    ActionListener cancelListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            cancel();
        } };

    
    protected WindowFocusListener focusListener = new WindowFocusListener() {
        public void windowGainedFocus(WindowEvent e) {
        }

        public void windowLostFocus(WindowEvent e) {
            cancel();
        } };

    
    protected KeyListener keyListener = new KeyListener() {
        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                cancel();
        }

        public void keyReleased(KeyEvent e) {
        }
    };

    
    /**
     * Meaningful only after setVisible(true) has returned.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

}
