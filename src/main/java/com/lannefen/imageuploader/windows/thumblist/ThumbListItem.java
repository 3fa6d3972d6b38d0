/*
 * Draws one file entry as a Swing label for the thumbnail list and table: a background, a
 * highlight, an icon, padded info text, an optional description editor and a check box or radio
 * button, each placed by one of the rectangle fields. Colors come from settings or from system
 * colors, depending on a settings flag. handleClick routes a click to rotation, tick toggling or
 * the description editor, and rotation only fires between updateHover setting the pressed flag and
 * resetPressed clearing it. updateLayout adds or removes the child editor and buttons from item
 * state and the show flags, and paint draws them by hand.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.tools.ExtendedRectangle;
import com.lannefen.imageuploader.tools.Utils;
import com.lannefen.imageuploader.windows.description.DescriptionLabel;

import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ThumbListItem extends JLabel
  {
  /**
   * Top-left point where paintItem draws the icon, read through getLeft and getTop.
   */
  protected ExtendedRectangle iconOffset;
  /**
   * Area that paintItem fills with the selection color, or with the panel background when the item
   * is not checked in view mode 1.
   */
  protected ExtendedRectangle highlightBounds;
  /**
   * Area for the info text. Its width is replaced when maxTextX is positive.
   */
  protected ExtendedRectangle textBounds;
  protected ExtendedRectangle contentBounds;
  /**
   * Serves both as the click area routed to the description editor and as the region the editor is
   * painted into.
   */
  protected ExtendedRectangle descriptionBounds;
  /**
   * Subtracted from a click point in handleClick.
   */
  protected ExtendedRectangle dragOrigin;
  protected ExtendedRectangle thumbBounds;
  protected ExtendedRectangle captionBounds;
  /**
   * The check box or radio button is centered in this area when painted, and moved to it on later
   * layout passes.
   */
  protected ExtendedRectangle checkBounds;
  /**
   * A click inside this area toggles the tick even when settings limit ticking to the check box.
   */
  protected ExtendedRectangle arrowBounds;
  protected ExtendedRectangle badgeBounds;
  protected ExtendedRectangle frameBounds;
  /**
   * Click area for rotate(0) and hover area for hoverCheck. Both need the item at index 0.
   */
  protected ExtendedRectangle selectHitBounds;
  protected ExtendedRectangle marginBounds;
  /**
   * Click area for rotate(1) and hover area for hoverExpand.
   */
  protected ExtendedRectangle expandHitBounds;
  /**
   * Full paint area and the area containsPoint tests against. It is null after construction.
   */
  protected java.awt.Dimension preferredSize;
  /**
   * The check box is painted when settings allow multiple selection, the radio button otherwise.
   */
  protected javax.swing.JCheckBox checkBox;
  protected javax.swing.JRadioButton radioButton;
  protected FileItemHolder item;
  /**
   * Set by updateHover and cleared by resetPressed. handleClick rotates the item only while it is
   * true.
   */
  protected boolean pressed;
  /**
   * Both show flags start false and gate what updateCheckBox and updateDescription add as
   * children.
   */
  protected boolean showCheck;
  protected boolean showDescription;
  /**
   * Filled once by the renderer from the host table or list. paintItem reads only
   * normalBackground, and only under system colors.
   */
  protected java.awt.Color selectedBackground;
  protected java.awt.Color selectedForeground;
  protected java.awt.Color normalBackground;
  protected java.awt.Color normalForeground;
  protected boolean hoverCheck;
  protected boolean hoverExpand;
  protected DescriptionLabel descriptionEditor;
  /**
   * Only the item at index 0 reacts to the rotation hit areas.
   */
  protected int index;
  /**
   * Mode 1 is the only mode that shows the selection highlight and the icon. It is also passed to
   * getInfoByType to choose the text.
   */
  protected int viewMode;
  /**
   * Right edge for the text. The default -1 means no cap.
   */
  protected int maxTextX;
  public static final long serialVersionUID = 1L;
  protected ComponentContext settings2;

  /**
   * The table renderer passes the column width here.
   */
  public final void setMaxTextX(int maxX)
  {
    maxTextX = maxX;
  }

  /**
   * Defaults to view mode 1, the mode that shows highlight and icon.
   */
  public ThumbListItem(FileItemHolder item, ComponentContext settings, int index) {
    this(item, settings, index, 1);
  }

  public ThumbListItem(FileItemHolder item, ComponentContext settings, int index, int viewMode) {
    // Gives every field its starting value: fifteen empty rectangles, a new check box and radio
    // button, no colors, no description editor, view mode 1 and maxTextX -1. The arguments then
    // overwrite view mode, item and index.
    this.iconOffset = new ExtendedRectangle(); this.highlightBounds = new ExtendedRectangle(); this.textBounds = new ExtendedRectangle(); this.contentBounds = new ExtendedRectangle(); this.descriptionBounds = new ExtendedRectangle(); this.dragOrigin = new ExtendedRectangle(); this.thumbBounds = new ExtendedRectangle(); this.captionBounds = new ExtendedRectangle(); this.checkBounds = new ExtendedRectangle(); this.arrowBounds = new ExtendedRectangle(); this.badgeBounds = new ExtendedRectangle(); this.frameBounds = new ExtendedRectangle(); this.selectHitBounds = new ExtendedRectangle(); this.marginBounds = new ExtendedRectangle(); this.expandHitBounds = new ExtendedRectangle(); this.preferredSize = null; this.checkBox = new javax.swing.JCheckBox(); this.radioButton = new javax.swing.JRadioButton(); this.item = null; this.pressed = false; this.showCheck = false; this.showDescription = false; this.selectedBackground = null; this.selectedForeground = null; this.normalBackground = null; this.normalForeground = null; this.hoverCheck = false; this.hoverExpand = false; this.descriptionEditor = null; this.viewMode = 1; this.maxTextX = -1; this.settings2 = null;

    this.viewMode = viewMode;

    this.item = item;
    this.index = index;
    // Settings are stored before updateLayout, because updateDescription hands them to a new
    // editor.
    setSettings(settings);

    // With no layout manager, the children keep the bounds that updateCheckBox and
    // updateDescription give them.
    setLayout(null);

    // Both show flags are still false here, so this adds no child components.
    updateLayout();
  }

  public final void setSettings(ComponentContext settings)
  {
    this.settings2 = settings;
   }

  /**
   * True while any of the four colors is null. The renderer uses this to copy its host's colors
   * only once.
   */
  public final boolean isUnsetColors()
  {
    return ((this.selectedBackground == null) || (this.selectedForeground == null) || (this.normalBackground == null) || (this.normalForeground == null));
  }

  public final void setColors(java.awt.Color selectedBackground, java.awt.Color selectedForeground, java.awt.Color normalBackground, java.awt.Color normalForeground)
  {
     this.selectedBackground = selectedBackground;
     this.selectedForeground = selectedForeground;
     this.normalBackground = normalBackground;
     this.normalForeground = normalForeground;
  }



  /**
   * Only one of the three item actions runs, in this order: rotate(0) from selectHitBounds,
   * rotate(1) from expandHitBounds, otherwise a tick toggle. The description editor check
   * afterwards runs on its own and can fire together with a toggle.
   */
  public final void handleClick(int state, java.awt.Point point, java.awt.Point offset)
  {
     boolean isLarge = this.item.isLarge();
     boolean isLocked = this.item.isLocked();
     boolean isHidden = this.item.isHidden();

     // Rotation needs index 0, a previewable item and the pressed flag that updateHover sets.
     if ((this.index == 0) && (this.item.isPreviewable()) && (this.pressed) && (this.selectHitBounds.contains(point)))
     {
        this.item.rotate(0);
     }
     else if ((this.index == 0) && (this.item.isPreviewable()) && (this.pressed) && (this.expandHitBounds.contains(point)))
     {
        this.item.rotate(1);
     }
     else if ((this.item.getKind() == 0) && (!isLarge) && (!isLocked) && (!isHidden) && (this.item.isThumbnailable()) && (((this.arrowBounds.contains(point))) || (!this.settings2.isTickOnCheckBoxOnly())))
     {
        toggleSelection();
     }

     if ((this.descriptionEditor != null) && (this.descriptionBounds.contains(point)))
     {
        java.awt.Point translatedPoint = new java.awt.Point(point.x - this.dragOrigin.x, point.y - this.dragOrigin.y);

        Object desciptionPoint = null;
        // The editor gets the top-left of descriptionBounds shifted by offset, not the click
        // point.
        this.descriptionEditor.onClick(state, new java.awt.Point(this.descriptionBounds.x + offset.x, this.descriptionBounds.y + offset.y));
     }
  }

  /**
   * Any call marks the item pressed. The hover flags turn on only while rotation is enabled and
   * the point lies in the matching hit area.
   */
  public final void updateHover(int hovered, java.awt.Point point)
  {
     boolean oldPressed = this.pressed;
     if (!this.pressed) this.pressed = true;

     boolean newHoverCheck = false;
     if ((this.settings2.isRotationEnabled()) && (this.selectHitBounds.contains(point))) newHoverCheck = true;
     boolean newHoverExpand = false;
     if ((this.settings2.isRotationEnabled()) && (this.expandHitBounds.contains(point))) newHoverExpand = true;

     if ((this.hoverCheck != newHoverCheck) || (this.hoverExpand != newHoverExpand) || (oldPressed != this.pressed))
     {
        this.hoverCheck = newHoverCheck; this.hoverExpand = newHoverExpand;
     }
  }

  public final void resetPressed() {
    this.pressed = false;
  }

  /**
   * Uses local coordinates with both edges inclusive. For a 100x40 preferred size, (100,40) counts
   * as inside and (101,0) does not.
   */
  public boolean containsPoint(int x, int y)
  {
    java.awt.Dimension itemBounds = getPreferredSize();
    return ((x >= 0) && (x <= itemBounds.width) && (y >= 0) && (y <= itemBounds.height));
  }

  /**
   * Paints the background, then the highlight, then the icon, then the text, so each layer covers
   * the one before it.
   */
  protected boolean paintItem(java.awt.Graphics g, ExtendedRectangle rectangle)
  {
     java.awt.Color colorSel;
     if ((this.item.isChecked()) && (this.viewMode == 1)) {
        // A checked item in mode 1 gets the active selection color when marked and the inactive
        // one when not. Each comes from system colors or from settings.
        colorSel = this.item.isMarked() ? (this.settings2.isUseSystemColors() ? new java.awt.Color(SystemColor.textHighlight.getRGB()) : this.settings2.getSelectionColor()) : (this.settings2.isUseSystemColors() ? new java.awt.Color(SystemColor.inactiveCaptionBorder.getRGB()) : this.settings2.getInactiveSelectionColor());
     } else {
        colorSel = this.settings2.getPanelBackground();
     }
     try
     {
       ExtendedRectangle rect = new ExtendedRectangle();
       // The whole area is filled first, with normalBackground under system colors and the panel
       // background otherwise.
       g.setColor(this.settings2.isUseSystemColors() ? this.normalBackground : this.settings2.getPanelBackground());
       
       g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);

       rect.copyFrom(this.highlightBounds);
       g.setColor(colorSel);

       g.fillRect(rect.x, rect.y, rect.width, rect.height);

       Icon icon = null;
       // Icon painting needs both a non-null requestIcon result and mode 1. The icon painted is
       // the one getIcon returns, and the logo is the fallback.
       if ((this.viewMode == 1) && (this.item.requestIcon() != null))
       {
         icon = this.item.getIcon();
         java.awt.Point iconPoint = new java.awt.Point(this.iconOffset.getLeft(), this.iconOffset.getTop());

         icon.paintIcon(this, g, iconPoint.x, iconPoint.y);
       }
       else if ((this.viewMode == 1) && (this.item.getSettings().getIconSet().logo16Icon != null))
       {
         Icon icon2 = this.item.getSettings().getIconSet().logo16Icon;
         java.awt.Point iconPoint = new java.awt.Point(this.iconOffset.getLeft(), this.iconOffset.getTop());
         icon2.paintIcon(this, g, iconPoint.x, iconPoint.y);

       }

       java.awt.Color textColor;
       // Text color follows the same split as the highlight. An unchecked item uses the focus
       // color when focused, and under system colors both unchecked cases use textText.
       if ((this.item.isChecked()) && (this.viewMode == 1)) {
          textColor = this.item.isMarked() ? (this.settings2.isUseSystemColors() ? new java.awt.Color(SystemColor.textHighlightText.getRGB()) : this.settings2.getSelectionTextColor()) : (this.settings2.isUseSystemColors() ? new java.awt.Color(SystemColor.textText.getRGB()) : this.settings2.getInactiveSelectionTextColor());
       } else {
          textColor = this.item.isFocused() ? (this.settings2.isUseSystemColors() ? new java.awt.Color(SystemColor.textText.getRGB()) : this.settings2.getFocusTextColor()) : (this.settings2.isUseSystemColors() ? new java.awt.Color(SystemColor.textText.getRGB()) : this.settings2.getPanelForeground());
       }
         
       g.setColor(textColor);

       String str = " ";
       String newStr = this.item.getInfoByType(this.viewMode);
       
       // The info text gets one space on each side, so "a.jpg" is drawn as " a.jpg ".
       str += newStr;
       str += " ";

       g.getClipBounds();
       ExtendedRectangle bounds = new ExtendedRectangle(this.textBounds);

       // Example: textBounds.x 24 and maxTextX 150 give a width of 126. With the default -1, the
       // width of textBounds is kept.
       if (this.maxTextX > 0)
       {
         bounds.width = (this.maxTextX - this.textBounds.x);
       }
       
       // The text color set above and the highlight color are both passed to the drawing helper.
       Utils.drawText(g, str, bounds, g.getColor(), colorSel, getHorizontalAlignment());
     } catch (Exception ex) {
     }
     return true;
  }

  /**
   * super.paint is not called, so the child editor and check control appear only through the
   * drawing here, on top of the item body.
   */
  public void paint(java.awt.Graphics g)
  {
    paintItem(g, new ExtendedRectangle(0, 0, this.preferredSize.width, this.preferredSize.height));

    if (this.descriptionEditor != null)
    {
      // The created graphics has its origin at the top-left of descriptionBounds, so the editor
      // draws in its own coordinates. Disposing releases this copy.
      java.awt.Graphics g1 = g.create(this.descriptionBounds.x, this.descriptionBounds.y, this.descriptionBounds.width, this.descriptionBounds.height);

      this.descriptionEditor.paint(g1);
      g1.dispose();
    }

    paintCheckBox(g);
  }

  public final void paintCheckBox(java.awt.Graphics g)
  {
      // Nothing is drawn without settings, for an item that cannot be thumbnailed, or while
      // showCheck is off.
      if ((this.settings2 == null) || (!this.item.isThumbnailable()) || (!this.showCheck)) {
          return;
      }

      if ((UploaderConfig.limitFormats) && (this.viewMode != 1))
      {
        return;
      }
      
      if (this.settings2.isMultipleSelection()) {
        this.checkBox.setBorderPainted(true);
        this.checkBox.setFocusPainted(true);

        java.awt.Dimension size = this.checkBox.getPreferredSize();

        // Centers the control in checkBounds with integer division. Example: left 4, width 20 and
        // a control width of 13 give x = 4 + 7/2 = 7.
        java.awt.Graphics g1 = g.create(this.checkBounds.getLeft() + (this.checkBounds.width - size.width) / 2, this.checkBounds.getTop() + (this.checkBounds.height - size.height) / 2, size.width, size.height);

        // The checked state is copied from item.isTicked() on every paint. new Color(0, true)
        // has alpha 0, so the highlight shows through.
        this.checkBox.setSelected(this.item.isTicked());
        this.checkBox.setBackground(new java.awt.Color(0, true));
        this.checkBox.paint(g1);
        g1.dispose();
      } else {
        this.radioButton.setBorderPainted(true);
        this.radioButton.setFocusPainted(true);

        java.awt.Dimension size = this.radioButton.getPreferredSize();

        java.awt.Graphics g1 = g.create(this.checkBounds.getLeft() + (this.checkBounds.width - size.width) / 2, this.checkBounds.getTop() + (this.checkBounds.height - size.height) / 2, size.width, size.height);

        // Mirrors the tick state the same way the check box does.
        this.radioButton.setSelected(this.item.isTicked());
        this.radioButton.setBackground(new java.awt.Color(0, true));
        this.radioButton.paint(g1);
        g1.dispose();
    }
  }

  /**
   * The child editor and buttons follow the show flags and item state only when this runs.
   */
  public void updateLayout()
  {
    updateDescription();
    updateCheckBox();
  }

  protected final void updateDescription()
  {
    // The editor appears only for kind-0 items that can be selected and are not large, locked or
    // hidden, and only when showDescription is set.
    if ((!this.showDescription) || (!this.item.isSelectable()) || (this.item.getKind() != 0) || (this.item.isLarge()) || (this.item.isLocked()) || (this.item.isHidden()))
    {
        if (this.descriptionEditor != null) {
            remove(this.descriptionEditor);
            validate();
            // The removed editor has its uploader, bounds and item cleared before the reference is
            // dropped.
            this.descriptionEditor.setUploader(null);
            this.descriptionEditor.setBoundsAndSize(null);
            this.descriptionEditor.setItem(null);
            this.descriptionEditor = null;
        }
    }
    else
    {
      // An existing editor is kept as it is, so its bounds and item are set only when it is
      // created.
      if (this.descriptionEditor == null) {
        this.descriptionEditor = new DescriptionLabel();
        
        this.descriptionEditor.setBounds(this.descriptionBounds);
          this.descriptionEditor.setUploader(this.settings2);
        this.descriptionEditor.setBoundsAndSize(this.descriptionBounds);
        this.descriptionEditor.setItem(this.item);

          add(this.descriptionEditor);
          validate();
        }
    }
  }
    
  protected final void updateCheckBox()
  {
      int leftPadding = 0;
      boolean isLarge = this.item.isLarge();
      int topPadding = 0;
      int bottomPadding = 0;

      // Both controls leave their parent under the same conditions that block ticking in
      // handleClick, plus showCheck being off.
      if ((!this.showCheck) || (!this.item.isThumbnailable()) || (this.item.isLarge()) || (this.item.isLocked()) || (this.item.isHidden()))
      {
          if (this.checkBox.getParent() != null) {
            this.checkBox.getParent().remove(this.checkBox);
          }  
          if (this.radioButton.getParent() != null) {
            this.radioButton.getParent().remove(this.radioButton);
        }
        return;
      }

    
    // On first attachment each control gets an empty border, zero margins, its preferred size at
    // the origin and the current tick state. Later passes only move it to checkBounds.
    if (this.checkBox.getParent() == null)
    {
          this.checkBox.setEnabled(isEnabled());
          this.checkBox.setBorder(javax.swing.BorderFactory.createEmptyBorder());

      java.awt.Insets insets = new java.awt.Insets(0, 0, 0, 0);
          this.checkBox.setMargin(insets);

          java.awt.Dimension size = this.checkBox.getPreferredSize();

          this.checkBox.setBounds(new java.awt.Rectangle(0, 0, size.width, size.height));

          add(this.checkBox);
          validate();

          this.checkBox.setSelected(this.item.isTicked());
      }
      else {
          this.checkBox.setBounds(this.checkBounds);
      }

      if (this.radioButton.getParent() == null) {
          this.radioButton.setEnabled(isEnabled());
          this.radioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder());

          java.awt.Insets insets = new java.awt.Insets(0, 0, 0, 0);
          this.radioButton.setMargin(insets);

          java.awt.Dimension size = this.radioButton.getPreferredSize();

          this.radioButton.setBounds(new java.awt.Rectangle(0, 0, size.width, size.height));

          add(this.radioButton);
          validate();

          this.radioButton.setSelected(this.item.isTicked());
      } else {
          this.radioButton.setBounds(this.checkBounds);
    }
  }

  /**
   * Asks the item to flip its ticked state. When the item refuses, the check box goes back to the
   * old state. The method returns true in every case.
   */
  protected final boolean toggleSelection()
  {
      boolean oldExpanded = this.item.isTicked();
      boolean newExpanded = !oldExpanded;

      boolean accepted = this.item.setSelected(newExpanded, false);

      if (!accepted)
      {
        this.checkBox.setSelected(oldExpanded);
      }

      return true;
  }

  /**
   * Returns the field itself, which containsPoint and paint also depend on.
   */
  public final java.awt.Dimension getPreferredSize()
  {
      return this.preferredSize;
    }
  }
