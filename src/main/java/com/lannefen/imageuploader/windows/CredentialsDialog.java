/*
 * Builds a non-modal login dialog whose title, labels and button text come from the
 * ComponentContext. Mode 1 shows the NTLM prompt and adds a domain row, mode 2 shows the basic
 * prompt, and any other mode leaves the title label empty. All fields start empty. OK, which is
 * also the default button, only hides the dialog, and the caller then reads the values through the
 * three getters.
 */
package com.lannefen.imageuploader.windows;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.tools.SystemInfo;
import com.lannefen.imageuploader.tools.Utils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CredentialsDialog extends javax.swing.JDialog
{
  protected javax.swing.JLabel titleLabel = new javax.swing.JLabel();
  protected javax.swing.JLabel nameLabel = new javax.swing.JLabel();
  protected javax.swing.JLabel loginLabel = new javax.swing.JLabel();
  protected javax.swing.JLabel passwordLabel = new javax.swing.JLabel();
  protected javax.swing.JTextField nameField = new javax.swing.JTextField();
  protected javax.swing.JTextField loginField = new javax.swing.JTextField();
  protected javax.swing.JPasswordField passwordField = new javax.swing.JPasswordField();
  protected javax.swing.JButton okButton = new javax.swing.JButton();
  
  /**
   * Hiding rather than disposing keeps the field contents, so the getters still return what was
   * typed.
   */
  ActionListener okListener = new ActionListener()
  {
    public final void actionPerformed(ActionEvent actionEvent)
    {
      setVisible(false);
    }
  };
  
  /**
   * One GridBagConstraints object is reused for every component, so fill, anchor and insets keep
   * whatever was set for the previous one; that is why each component below sets fill and anchor
   * again.
   */
  final void setGridConstraints(java.awt.GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty)
  {
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = gridheight;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
  }
  
  public CredentialsDialog(Frame frame, ComponentContext componentContext, int mode, String name)
  {
    // The false argument makes the dialog non-modal, so showing it does not block the caller.
    super(frame, "", false);
    this.setFont(Utils.deriveFont(this.getFont(), SystemInfo.fontSizeDelta, 0, 0));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The window's close button does nothing, and only OK hides the dialog.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    String text = null;
    // The mode picks the prompt text; a mode other than 1 or 2 leaves the title label with no
    // text.
    switch(mode)
    {
    case 1:
      text = componentContext.getNtlmAuthenticationText();
      // replace copies name as it is, so a '$' or '\' in it stays in the text.
      text = text.replace("[Name]", name);
      titleLabel.setText(text);
      break;
    case 2:
      text = componentContext.getBasicAuthenticationText();
      text = text.replace("[Name]", name);
      titleLabel.setText(text);
      break;
    default:
      break;
    }
    this.setTitle(componentContext.getMessageBoxTitle());
    nameLabel.setText(componentContext.getDomainText());
    loginLabel.setText(componentContext.getLoginText());
    passwordLabel.setText(componentContext.getPasswordText());
    nameField.setText("");
    loginField.setText("");
    passwordField.setText("");
    okButton.setText(componentContext.getAuthenticationOkText());
    okButton.addActionListener(okListener);
    // Pressing Enter in any field fires the OK button.
    this.getRootPane().setDefaultButton(okButton);
    java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
    java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
    this.setLayout(gridBagLayout);
    // row is the next grid row, so the rows below shift up when the name row is absent.
    int row = 0;
    // The title spans both columns with wide side insets; the later rows use narrower insets.
    gbc.insets = new java.awt.Insets(2, 15, 4, 15);
    this.setGridConstraints(gbc, 0, row, 2, 1, 100, 40);
    gbc.fill = java.awt.GridBagConstraints.NONE;
    gbc.anchor = java.awt.GridBagConstraints.CENTER;
    gridBagLayout.setConstraints(titleLabel, gbc);
    this.add(titleLabel);
    row = row + 1;
    gbc.insets = new java.awt.Insets(1, 5, 1, 5);
    // Only mode 1 gets the domain row; otherwise the login row takes grid row 1.
    if(mode == 1)
    {
      this.setGridConstraints(gbc, 0, row, 1, 1, 20, 40);
      gbc.fill = java.awt.GridBagConstraints.NONE;
      gbc.anchor = java.awt.GridBagConstraints.EAST;
      gridBagLayout.setConstraints(nameLabel, gbc);
      this.add(nameLabel);
      this.setGridConstraints(gbc, 1, row, 1, 1, 60, 0);
      gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagLayout.setConstraints(nameField, gbc);
      this.add(nameField);
      row = row + 1;
    }
    this.setGridConstraints(gbc, 0, row, 1, 1, 20, 40);
    gbc.fill = java.awt.GridBagConstraints.NONE;
    gbc.anchor = java.awt.GridBagConstraints.EAST;
    gridBagLayout.setConstraints(loginLabel, gbc);
    this.add(loginLabel);
    this.setGridConstraints(gbc, 1, row, 1, 1, 60, 0);
    gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagLayout.setConstraints(loginField, gbc);
    this.add(loginField);
    row = row + 1;
    // The password row has zero x weight; column widths come from the largest weight in each
    // column, which the rows above set.
    this.setGridConstraints(gbc, 0, row, 1, 1, 0, 40);
    gbc.fill = java.awt.GridBagConstraints.NONE;
    gbc.anchor = java.awt.GridBagConstraints.EAST;
    gridBagLayout.setConstraints(passwordLabel, gbc);
    this.add(passwordLabel);
    this.setGridConstraints(gbc, 1, row, 1, 1, 0, 0);
    gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagLayout.setConstraints(passwordField, gbc);
    this.add(passwordField);
    row = row + 1;
    this.setGridConstraints(gbc, 0, row, 2, 1, 0, 20);
    gbc.fill = java.awt.GridBagConstraints.NONE;
    gbc.anchor = java.awt.GridBagConstraints.CENTER;
    gridBagLayout.setConstraints(okButton, gbc);
    this.add(okButton);
    this.pack();
    // The fixed 350 by 190 size replaces the size that pack computed.
    this.setSize(350, 190);
    Dimension size = this.getSize();
    // Centers the dialog on the screen; for a 1920x1080 screen the location is (785, 445).
    this.setLocation(new Point((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2));
  }
  
  public final String getEnteredName()
  {
    return nameField.getText();
  }
  
  public final String getEnteredLogin()
  {
    return loginField.getText();
  }
  
  public final String getEnteredPassword()
  {
    // JPasswordField.getText is deprecated but still returns the typed password as a String.
    return passwordField.getText();
  }
}
