/*
 * Lays out a popup body as three stacked rows: an icon beside the message text, a block of grey
 * footer text, and a row holding a yes button and a no button. Pressing either button records 1 or
 * 0 in the public result field and then pops the enclosing screen, so result holds the choice once
 * the screen is gone. The yes button takes focus when the manager is shown.
 */
package net.jalrinor.blackberry.api.advertising.app.ui;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.RichTextField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;
import net.jalrinor.blackberry.api.advertising.app.strings.AdStrings;

public final class AdContentManager extends Manager implements FieldChangeListener {

	private RichTextField text;
	private ButtonField yesButton;
	private ButtonField noButton;

    /**
     * The user's choice, 1 for yes and 0 for no; it stays 0 when the screen is closed without
     * pressing a button, since only fieldChanged assigns it.
     */
    public int result = 0;

	public AdContentManager(String popupMsg, String footerMsg, long l) {

        super(0L);

		text = new RichTextField(popupMsg, 36028848558571520L);

		yesButton = new YesButtonField(this, AdStrings.getString(5));
		noButton = new NoButtonField(this, AdStrings.getString(14));
	    
        VerticalFieldManager footerText = new VerticalFieldManager(299067162755072L);
        RichTextField rtf = new GreyTextField(this, footerMsg, 12884901888L);
        footerText.add(rtf);
		rtf = new RichTextField("");
		footerText.add(rtf);
        
		ButtonRowManager buttons = new ButtonRowManager(this);
        yesButton.setChangeListener(this);
        noButton.setChangeListener(this);
        buttons.add(yesButton);
        buttons.add(noButton);

        HorizontalFieldManager headtext = new HorizontalFieldManager();
		Bitmap icon = Bitmap.getPredefinedBitmap(1);
		BitmapField iconImg = new BitmapField(icon, 18014450049089536L);
                		
        headtext.add(iconImg);
		headtext.add(text);
        
        this.add(headtext);
        this.add(footerText);
        this.add(buttons);
	}

	protected final void sublayout(int w, int h) {
		int y = 0;
		int nFields = getFieldCount();
		// Each row is given an equal slice of the height, dividing by one less than the field
		// count; with the three rows added in the constructor and h = 300, each child is laid out
		// in at most 150 pixels.
		int yOffset = h / (nFields -1);
		int totalHeight = 0;
		for(int i = 0; i < nFields; i++) {
			Field field = getField(i);
			layoutChild(field, w, yOffset);
			setPositionChild(field, 0, y);
			// Rows are stacked by the smaller of their own height and the slice, while the extent
			// sums their full heights and caps the total at h.
			y += Math.min(field.getHeight(), yOffset);
			totalHeight += field.getHeight();
		}
		setExtent(w, Math.min(totalHeight, h));
	}
	
	public final void fieldChanged(Field field, int i) {
		
		if(field == yesButton)
			result = 1;
		else 
        if(field == noButton)
			result = 0;
		
		// The popup closes whichever button was pressed, after result has been set.
		UiApplication.getUiApplication().popScreen(getScreen());
		
	}
	
	protected final void onDisplay()
    {
		// Focus is placed on the yes button before the base display handling runs.
		yesButton.setFocus();
        super.onDisplay();
    }

}
