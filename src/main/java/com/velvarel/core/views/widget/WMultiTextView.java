/*
 * Lays text out as a vertical stack of horizontal rows. addText appends a styled WTextView to the
 * newest row, addLine starts a row, and addParagraph puts a one-space row between two new rows.
 * autoFormat drives these from a marked-up string.
 */
package com.velvarel.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvarel.core.R;
import com.velvarel.core.utils.FontUtils;

public class WMultiTextView extends LinearLayout{

	LinearLayout line;
	
	public WMultiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public WMultiTextView(Context context) {
		super(context);
		
		init();
	}
	
	private void init() {
		
		setOrientation(VERTICAL);
		addLine();
	}
	
	public WTextView addText(String text, int style, String font) {
		WTextView tv = new WTextView(getContext());
        tv.setTextAppearance(getContext(), style);
        // Fonts are not loaded in the layout editor preview.
        if(!isInEditMode()) {
            tv.setTypeface(FontUtils.getFont(getContext(), font));
        }
        tv.setText(text);
        line.addView(tv);
        return tv;
	}
	
	/**
	 * Adds a new linear layout, the text added to this will be appended horizontally from left to right.
	 */
	public void addLine() {
		line = new LinearLayout(getContext());
		line.setOrientation(HORIZONTAL);
		addView(line);
	}
	
	public void addHorizontalSpace() {
		addHorizontalSpace(1);
	}
	
	public void addHorizontalSpace(int count) {
		// Builds count spaces; zero or less gives an empty text view.
		String space = "";
		for (int i = 0; i < count; i++) {
			space += " ";
		}
		addText(space, R.style.TextStyle_Simple_Black, "todaylight.otf");
	}
	
	public void addParagraph() {
		addLine();
		addHorizontalSpace();
		addLine();
	}
	
	public void autoFormat(String text) {
		// '|' separates paragraphs and '@' separates a title from its body. For example, "Rules@Be
		// kind|Thanks" gives a RULES title row, a Be kind row and a spacer row, then Thanks on a
		// new row. Parts after a second '@' are dropped, and a plain paragraph skips addParagraph,
		// so the next one continues on its row.
		String[] paragraphs = text.split("\\|");
		for (int i = 0; i < paragraphs.length; i++) {
			try {
				String[] parts = paragraphs[i].split("@");
				if(parts.length == 1) {
					addText(paragraphs[i], R.style.TextStyle_Simple_Black, "todaylight.otf");
					continue;
				} else {
					addText(parts[0].trim().toUpperCase(), R.style.TextStyle_Title_Black, "todaylight.otf");
					addLine();
					addText(parts[1].trim(), R.style.TextStyle_Simple_Black, "todaylight.otf");
					
				}
			} catch (Exception e) {
				// a malformed paragraph is skipped
			}
			
			addParagraph();
		}
	}
}
