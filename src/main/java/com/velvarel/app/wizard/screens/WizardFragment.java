/*
 * Builds the form-style screens of a setup wizard. onCreateView inflates the layout, binds the
 * annotated views and disables the Next button. Callers then fill the shared WFormLayout with
 * radio sections, toggles and text inputs. Each is wrapped in a FormEnum that hands the layout a
 * view plus an optional header made by createHeader. Each builder also wires that item's help
 * button through createHelpDialog. The user profile is not held here; it is read from the host
 * WizardActivity each time.
 */
package com.velvarel.app.wizard.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardActivity;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.utils.FontUtils;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.utils.TextInjector;
import com.velvarel.core.utils.ViewUtils;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.entities.wizard.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class WizardFragment extends BaseFragment {

	@InjectView(R.id.wizard_buttonNext)
	protected WTextView mNextButton;

	@InjectView(R.id.wizard_textTitle)
	WTextView mSectionTittle;

	@InjectView(R.id.wizard_textSubtitle)
	WTextView mSectionSubtitle;

	@InjectView(R.id.wizard_formLayout)
	WFormLayout mFormLayout;

	@InjectView(R.id.wizard_footer)
	View mWizardFooter;

	@InjectView(R.id.wizard_scrollView)
	ScrollView mScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.wizard_fragment, container,
				false);

		// Fills every @InjectView field and binds the @OnClick handler; it must run after
		// inflation and before any field below is touched.
		Views.inject(this, rootView);
		
		// Next starts disabled; nothing in this class enables it.
		mNextButton.setEnabled(false);
		
		return rootView;
	}
	
	public void scrollToNext() {
		// Scrolls the scroll view smoothly until the footer is in view.
		ViewUtils.smoothScroll(mScrollView, mWizardFooter);
	}

	/**
	 * Clicks on the Next button reach here through the binding made in onCreateView.
	 */
	@OnClick(R.id.wizard_buttonNext)
	protected void onNextClick(View v) {
		
	}

	public UserProfile getUserProfile() {
		// The cast requires the host activity to be a WizardActivity, otherwise it throws
		// ClassCastException.
		WizardActivity activity = (WizardActivity) getActivity();
		return activity.getUserProfile();
	}

	/**
	 * Adds one radio item per entry of resString, all sharing the same drawable and header title,
	 * then adds them as a single section with max. value and helpResStrings are read at the same
	 * index and may be shorter; a missing or zero entry means no item title and a hidden help
	 * button.
	 */
	public void addRadioGroup(int drawable, int title, int max,
			final int[] value, final int[] resString, final int[] helpResStrings) {
		
		List<FormEnum> formEnums = new ArrayList<FormEnum>();
		int temp = 0;
		for (final int text : resString) {
			// A final copy of the loop counter, so each anonymous FormEnum keeps its own index
			// while temp keeps increasing.
			final int tempIndex = temp;
			formEnums.add(new FormEnum() {
				@Override
				public View getView(final Context context) {
					// The item view is inflated anew on every getView call rather than cached.
					final View view = View.inflate(getBaseActivity(), R.layout.wizard_radio_item_stub, null);
					final TextInjector injector = new TextInjector(view);

					WImageView img = (WImageView) view.findViewById(R.id.wizard_radioDrawable);
					img.getImageView().setImageDrawable(getResources().getDrawable(drawable));
		
					injector.injectResource(R.id.wizard_radioItemText, resString[tempIndex]);
					
					// With three strings and value = {R.string.x}, only item 0 shows a title;
					// items 1 and 2 fail the length check.
					if (value.length > tempIndex && value[tempIndex] != 0) {
						injector.injectResource(R.id.wizard_radioItemTitle, value[tempIndex]).setVisibility(View.VISIBLE);
					}
					
					if (helpResStrings.length > tempIndex && helpResStrings[tempIndex] != 0) {
						createHelpDialog(view, helpResStrings[tempIndex]);
					} else {
						// Passing 0 makes createHelpDialog hide the help button.
						createHelpDialog(view, 0);
					}

					fixMargins(view);

					return view;
				}

				@Override
				public View getHeader(Context context) {
					return createHeader(title);
				}
				
			});
			
			temp++;
		}
		
		mFormLayout.addSection(formEnums, max);
	}

	public WizardToggleButton addToggle(final int leftDrawable, final int rightDrawable,
			final int title, final int toggleID) {
		// Unlike radio items, the toggle is inflated once, so getView returns this same instance
		// every time.
		final WizardToggleButton view = (WizardToggleButton) View.inflate(getBaseActivity(), R.layout.wizard_toggle_item_stub, null);

		fixMargins(view);
		view.setLeftDrawable(getResources().getDrawable(leftDrawable));
		view.setRightDrawable(getResources().getDrawable(rightDrawable));
		
		mFormLayout.addItem(new FormEnum() {
			@Override
			public View getView(Context context) {
				return view;
			}

			@Override
			public View getHeader(Context context) {
				return createHeader(title);
			}
		}, 1);
		
		// toggleID is used as the help string resource for this toggle's help button.
		createHelpDialog(view, toggleID);
		return view;
	}

	public View createRadioView(int drawable, int text) {
		final View view = View.inflate(getBaseActivity(), R.layout.wizard_radio_item_stub, null);
		fixMargins(view);
		return view;
	}

	public FormEditText addInput(final int label, String placeholder, final int title, int helpStringResource) {
		// The returned FormEditText lets the caller read the typed value; label is a string
		// resource and placeholder is plain text.
		final ViewGroup view = (ViewGroup) View.inflate(getBaseActivity(), R.layout.wizard_user_input_item_stub, null);
		final FormEditText editText = (FormEditText) view.findViewById(R.id.wizard_inputForm);
		editText.setHint(placeholder);
		

		final WTextView textView = (WTextView) view.findViewById(R.id.wizard_inputText);
		textView.setText(getString(label));

		mFormLayout.addItem(new FormEnum() {
			@Override
			public View getView(Context context) {
				// Margins are applied when the layout asks for the view, not when the input is
				// built.
				fixMargins(view);
				return view;
			}

			@Override
			public View getHeader(Context context) {
				return createHeader(title);
			}
		}, 1);
		
		createHelpDialog(view, helpStringResource);
		return editText;
	}

	/**
	 * Replaces any existing layout params with LinearLayout params: full width, wrapped height,
	 * and the wizard_cell_margin dimension on all four sides.
	 */
	public static void fixMargins(View view) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int space = (int) view.getContext().getResources()
				.getDimension(R.dimen.wizard_cell_margin);
		layoutParams.setMargins(space, space, space, space);
		view.setLayoutParams(layoutParams);
	}

	public View createHeader(int title) {
		WTextView textView;
		// A title of 0 means no header, and null is returned to the form layout.
		if (title != 0) {
			textView = new WTextView(getBaseActivity());
			String str = getResources().getString(title);
			textView.setText(str);
			// The value 6 is passed through ImageUtils.toPixels and used as padding on all four
			// sides.
			int padding = ImageUtils.toPixels(6, getBaseActivity());
			textView.setPadding(padding, padding, padding, padding);
			textView.setTypeface(FontUtils.getFont(getBaseActivity(), "todaylight.otf"));
			textView.setTextColor(getResources().getColor(R.color.black_text));
		} else {
			textView = null;
		}

		return textView;
	}

	public void createHelpDialog(View view, int helpStringResource) {
		View button = view.findViewById(R.id.wizard_buttonHelp);
		// The dialog is built once, with its message resolved now, and the same instance is shown
		// on each click under the tag "help_dialog"; a zero resource hides the button instead.
		if (helpStringResource != 0) {
			final WFragmentDialog dialog = new WFragmentDialog.Builder()
				.cancelableOnTouchOutside(true)
				.cancelable(true)
				.message(getResources().getString(helpStringResource))
				.create();
			// If the view has no help button, the dialog is built but never shown.
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.show(getFragmentManager(), "help_dialog");
					}
				});
			}
		} else {
			button.setVisibility(View.GONE);
		}		
	}
	
	public void setSectionText(int title, int subtitle) {
		// setText with an int resolves both values as string resource IDs.
		mSectionTittle.setText(title);
		mSectionSubtitle.setText(subtitle);
	}
	
}
