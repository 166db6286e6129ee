/*
 * Serves as the base for profile editing screens: it inflates a shared wizard layout, loads the
 * user profile kept in shared preferences, and offers helpers that build toggle, radio and text
 * input rows into the form layout. A subclass calls super.onCreateView first so the views and
 * mUserProfile exist, then adds its rows and seeds them from getUserProfile(). On save the
 * subclass copies its inputs into that same profile object and calls super.onSaveClick, which
 * sends the profile and, only on success, stores it back and leaves the screen. Rows carry an
 * optional header and an optional help dialog.
 */
package com.velvarel.app.profile.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.utils.FontUtils;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.utils.TextInjector;
import com.velvarel.core.utils.ViewUtils;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.common.Model;
import com.velvarel.data.entities.wizard.UserProfile;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.ProfileRequest;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment
{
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

    /**
     * Shared working copy of the profile, which subclasses edit in place and onSaveClick sends and
     * stores.
     */
    UserProfile mUserProfile;

    /**
     * Replaces any existing layout params with full-width, wrap-height LinearLayout params and an
     * equal margin on all four sides, taken from the wizard_cell_margin dimension.
     */
    public static void fixMargins(View view)
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margins = (int) view.getContext().getResources().getDimension(R.dimen.wizard_cell_margin);
        lp.setMargins(margins, margins, margins, margins);
        view.setLayoutParams(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.wizard_fragment, container, false);
        // Injection must run before the button and text fields below are used, since they stay
        // null until bound.
        Views.inject(this, rootView);

        mNextButton.setEnabled(true);
        mNextButton.setText("Guardar");

        // Reads the object stored under the key profile, with a new UserProfile passed as the
        // default value.
        mUserProfile = SharedPreferencesUtils.getPreferenceObject(getBaseActivity(), "profile", UserProfile.class, new UserProfile());

        return rootView;
    }

    /**
     * Sends mUserProfile as an update request through the activity's spice manager, and the
     * handler shows the given success or error message.
     */
    @OnClick(R.id.wizard_buttonNext)
    protected void onSaveClick(View view)
    {
        ProfileRequest.UpdateProfile updateProfileRequest = new ProfileRequest.UpdateProfile(mUserProfile);

        RequestHandler<Model.RestResponse> handler = new RequestHandler.Builder<Model.RestResponse>()
                .activity(getBaseActivity())
                .request(updateProfileRequest)
                .successMessage("Datos actualizados")
                .errorMessage(ErrorCode.ANY, "No se han podido actualizar los datos, vuelve a intentarlo")
                .listener(new RequestHandler.RestListener<Model.RestResponse>()
                {
                    @Override
                    public void onSuccess(Model.RestResponse data)
                    {
                        // The edited profile is written to preferences only after the server
                        // accepts the update, so a failed request leaves the stored copy
                        // unchanged.
                        SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "profile", mUserProfile);
                        // Pops every back stack entry down to and including the one named base,
                        // closing this screen along with the ones stacked above it.
                        getBaseActivity().getSupportFragmentManager().popBackStack("base", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                })
                .create();

        getBaseActivity().getSpiceManager().execute(updateProfileRequest, handler);
    }

    public UserProfile getUserProfile()
    {
        return mUserProfile;
    }

    /**
     * Adds one selectable section with a row per entry of texts, all sharing drawableResource and
     * headerResource, and passes max unchanged to addSection. titles and helps may be shorter than
     * texts, and a missing or zero entry hides that row's title or help button.
     */
    public void addRadioGroup(final int drawableResource, final int headerResource, int max, final int titles[], final int[] texts, final int helps[])
    {
        List<FormEnum> enums = new ArrayList<FormEnum>();

        int tempIndex = 0;
        for (final int text : texts)
        {
            // A fresh final copy on each iteration lets every anonymous row keep its own position,
            // whereas reading tempIndex inside getView would give the final count instead.
            final int index = tempIndex++;
            enums.add(new FormEnum()
                    {
                        @Override
                        public View getView(Context context)
                        {
                            // A new row view is inflated each time getView runs, so no view is
                            // shared between calls.
                            View view = View.inflate(getBaseActivity(), R.layout.wizard_radio_item_stub, null);

                            TextInjector injector = new TextInjector(view);
                            WImageView drawableView = (WImageView) view.findViewById(R.id.wizard_radioDrawable);
                            drawableView.getImageView().setImageDrawable(getResources().getDrawable(drawableResource));

                            injector.injectResource(R.id.wizard_radioItemText, texts[index]);
                            if (titles.length > index && titles[index] != 0)
                            {
                                injector.injectResource(R.id.wizard_radioItemTitle, titles[index]).setVisibility(View.VISIBLE);
                            }
                            if (helps.length > index && helps[index] != 0)
                            {
                                createHelpDialog(view, helps[index]);
                            } else
                            {
                                createHelpDialog(view, 0);
                            }


                            fixMargins(view);
                            return view;
                        }

                        @Override
                        public View getHeader(Context context)
                        {
                            return createHeader(headerResource);
                        }
                    }
            );
        }

        mFormLayout.addSection(enums, max);
    }

    /**
     * Inflates one toggle row, sets its left and right drawables and adds it as a single item.
     * This same view instance is returned from every getView call and to the caller, who reads and
     * sets its selection.
     */
    public WizardToggleButton addToggle(final int leftDrawable, final int rightDrawable, final int headerResource, int helpResource)
    {
        final WizardToggleButton view = (WizardToggleButton) View.inflate(getBaseActivity(), R.layout.wizard_toggle_item_stub, null);

        fixMargins(view);
        view.setLeftDrawable(getResources().getDrawable(leftDrawable));
        view.setRightDrawable(getResources().getDrawable(rightDrawable));

        mFormLayout.addItem(new FormEnum()
        {
            @Override public View getView(Context context)
            {
                return view;
            }

            @Override public View getHeader(Context context)
            {
                return createHeader(headerResource);
            }
        }, 1);

        // The help button is wired on the view directly, which works because getView hands out
        // this same instance.
        createHelpDialog(view, helpResource);

        return view;
    }

    public View createRadioView(int drawableResource, int textResource)
    {
        View view = View.inflate(getBaseActivity(), R.layout.wizard_radio_item_stub, null);
        fixMargins(view);
        return view;
    }

    /**
     * Adds a labelled text field row and returns its FormEditText so the subclass can fill it and
     * read it on save.
     */
    public FormEditText addInput(int textResource, String hintString, final int headerResource, int helpResource)
    {
        final ViewGroup view = (ViewGroup) View.inflate(getBaseActivity(), R.layout.wizard_user_input_item_stub, null);

        FormEditText formEditText = (FormEditText) view.findViewById(R.id.wizard_inputForm);
        formEditText.setHint(hintString);

        WTextView textView = (WTextView) view.findViewById(R.id.wizard_inputText);
        textView.setText(getString(textResource));

        mFormLayout.addItem(new FormEnum() {
            @Override public View getView(Context context)
            {
                // Margins are reapplied each time the form asks for the view, unlike addToggle,
                // which sets them once at creation.
                fixMargins(view);
                return view;
            }

            @Override public View getHeader(Context context)
            {
                return createHeader(headerResource);
            }
        }, 1);

        createHelpDialog(view, helpResource);

        return formEditText;
    }

    /**
     * Returns null for a zero resource, meaning the row gets no header; otherwise it builds a text
     * view with 6 units of padding converted by ImageUtils.toPixels, the todaylight.otf font and
     * the black_text color.
     */
    public View createHeader(int headerResource)
    {
        WTextView headerText;
        if (headerResource == 0)
        {
            headerText = null;
        }
        else
        {
            headerText = new WTextView(getBaseActivity());

            String finalText = getResources().getString(headerResource);
            headerText.setText(finalText);
            int pixels6 = ImageUtils.toPixels(6, getBaseActivity());
            headerText.setPadding(pixels6, pixels6, pixels6, pixels6);
            headerText.setTypeface(FontUtils.getFont(getBaseActivity(), "todaylight.otf"));
            headerText.setTextColor(getResources().getColor(R.color.black_text));
        }

        return headerText;
    }

    /**
     * A zero helpResource hides the row's help button; any other value builds one cancelable
     * dialog up front and shows it with the tag help_dialog on each click.
     */
    public void createHelpDialog(View view, int helpResource)
    {
        View viewHelp = view.findViewById(R.id.wizard_buttonHelp);

        if (helpResource == 0)
        {
            viewHelp.setVisibility(View.GONE);
        }
        else
        {
            final WFragmentDialog dialog = new WFragmentDialog.Builder()
                    .cancelableOnTouchOutside(true)
                    .cancelable(true)
                    .message(getResources().getString(helpResource))
                    .create();

            if (viewHelp != null)
            {
                viewHelp.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.show(getFragmentManager(), "help_dialog");
                    }
                });
            }
        }

    }

    /**
     * A zero id leaves the title or subtitle text from the layout untouched.
     */
    public void setSectionText(int headerRes, int subtitleRes)
    {
        if (headerRes != 0)
        {
            mSectionTittle.setText(headerRes);
        }

        if (subtitleRes != 0)
        {
            mSectionSubtitle.setText(subtitleRes);
        }

    }

    /**
     * Smoothly scrolls the form so the footer holding the save button comes into view.
     */
    public void scrollToSave()
    {
        ViewUtils.smoothScroll(mScrollView, mWizardFooter);
    }

}
