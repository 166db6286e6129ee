/*
 * Builds and submits the form for registering an extra physical activity. onCreateView injects the
 * views, disables the confirm button and adds four sections: sport, duration and intensity from
 * their enums, plus one date item built inline. Each form click re-checks whether every group is
 * chosen, which enables or disables confirm. A click on the date button opens DatePickerFragment,
 * which writes the chosen date back into this fragment. register reads the selections, fills a
 * RegisterExtraEntity and sends it through the base activity's request manager, then finishes with
 * RESULT_OK on success.
 */
package com.velvarel.app.extra;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.utils.DateUtils;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.common.Model;
import com.velvarel.data.entities.RegisterExtraEntity;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.SessionRequest;

import java.util.ArrayList;
import java.util.Calendar;

public class RegisterExtraFragment extends BaseFragment {
    @InjectView(R.id.extra_register_form)
    WFormLayout mFormLayout;
    /**
     * Not injected. It is set only when the form asks the inline date item for its view, and the
     * click listener compares against it by reference.
     */
    WTextView mDateButton;

    @InjectView(R.id.extra_register_buttonConfirm)
    WTextView mConfirmButton;

    @InjectView(R.id.extra_register_imageViewBg)
    ImageView mImageViewBg;


    //Fragment data
    String mFormattedDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.extra_register_fragment, container, false);
        // Must run before the fields below are touched, since it fills mFormLayout, mConfirmButton
        // and mImageViewBg and wires the confirm click.
        Views.inject(this, rootView);

        mConfirmButton.setEnabled(false);



        // A one-item list used as its own section, so the date appears as a single button under
        // its own header next to the enum groups.
        final ArrayList<FormEnum> date = new ArrayList<FormEnum>();
        date.add(new FormEnum() {

            @Override
            public View getView(Context context) {
                mDateButton = (WTextView) View.inflate(context, R.layout.w_button_common, null);
                mDateButton.setText("FECHA");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ImageUtils.toPixels(15, context);
                params.rightMargin = ImageUtils.toPixels(5, context);
                params.bottomMargin = ImageUtils.toPixels(1, context);
                mDateButton.setLayoutParams(params);
                return mDateButton;
            }

            @Override
            public View getHeader(Context context) {
                LinearLayout view = (LinearLayout) View.inflate(context, R.layout.w_form_header, null);
                WTextView textView = (WTextView) view.getChildAt(1);
                textView.setText(context.getString(R.string.physicalactivity_extra_register_date));
                return view;
            }
        });

        //Adding sections to layout
        mFormLayout.addSection(Sport.values(), WFormLayout.RADIO_BUTTON);
        // register assumes groups 0, 1 and 2 are sport, duration and intensity, the order the
        // sections are added here. These calls must keep this order.
        mFormLayout.addSection(ExtraDuration.values(), WFormLayout.RADIO_BUTTON);
        mFormLayout.addSection(Intensity.values(), WFormLayout.RADIO_BUTTON);
        mFormLayout.addSection(date, 0);

        mFormLayout.setOnFormItemClickListener(
                new WFormLayout.OnFormItemClickListener() {

                    @Override
                    public void onFormItemClick(View view, int group, int position) {
                        // Re-checks on every click so confirm follows the current selection. A
                        // date click then opens the picker, whose result triggers another check.
                        checkOk();

                        if (view == mDateButton) {
                            DatePickerFragment fragment = new DatePickerFragment();
                            fragment.show(getFragmentManager(), "date");
                        }
                    }
                }
        );

        return rootView;
    }// end onCreateView


    private void checkOk() {
        if(mFormLayout.areAllGroupsSelected())
            mConfirmButton.setEnabled(true);
        else
            mConfirmButton.setEnabled(false);
    }



    @OnClick(R.id.extra_register_buttonConfirm)
    public void register() {
        RegisterExtraEntity entity = new RegisterExtraEntity();
        // Each group maps to a list of selected positions. Only the first is read because these
        // groups are single-choice, and each position becomes an enum constant by indexing
        // values().
        SparseArray<ArrayList<Integer>> map = mFormLayout.getSelected();
        entity.setActivity(Sport.values()[map.get(0).get(0)].getApiValue());
        entity.setDuration(ExtraDuration.values()[map.get(1).get(0)].getApiValue());
        entity.setIntensity(Intensity.values()[map.get(2).get(0)].getApiValue());
        entity.setDate(mFormattedDate);


        SessionRequest.RegisterExtra request = new SessionRequest.RegisterExtra(entity);
        // The handler gets a failure message for any error code and a success message. Its
        // listener reports RESULT_OK to the caller and closes the activity.
        RequestHandler<Model.RestResponse> handler = new RequestHandler.Builder<Model.RestResponse>()
                .activity(getBaseActivity())
                .request(request)
                .errorMessage(ErrorCode.ANY, "No se ha podido realizar el registro")
                .successMessage("Registro de actividad realizado")
                .listener(new RequestHandler.RestListener<Model.RestResponse>() {

                    @Override
                    public void onSuccess(Model.RestResponse data) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                })
                .create();

        getBaseActivity().getSpiceManager().execute(request, handler);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    // DATEPICKER

    public static class DatePickerFragment extends DialogFragment
    {
        /**
         * Static so the fragment manager can recreate it. It reaches the form through the
         * activity's container id instead of holding a reference.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it

            return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    RegisterExtraFragment form = (RegisterExtraFragment) getFragmentManager().findFragmentById(R.id.w_fragment_container);
                    Calendar exerciseDate = Calendar.getInstance();
                    // set changes only year, month and day, keeping the current time of day.
                    // Because nowMillis is read after this, today's difference is a small
                    // non-negative amount and floors to 0 rather than -1.
                    exerciseDate.set(year,monthOfYear,dayOfMonth);
                    long nowMillis = Calendar.getInstance().getTimeInMillis();
                    long exerciseMillis = exerciseDate.getTimeInMillis();
                    long oneDay = 1000 * 60 * 60 * 24;
                    // This counts whole days back, rounded down. For a date three days ago,
                    // 259,200,000 ms / 86,400,000 = 3, shown as "Hace 3 D.". Today gives 0, shown
                    // as "Hoy", and tomorrow -1.
                    long diffInDays = (long) Math.floor((nowMillis - exerciseMillis) / (double) oneDay);


                    // Dates today or earlier are accepted. A future date clears the button's
                    // selected state, re-checks the form, shows an error toast and resets the
                    // label.
                    if (diffInDays >= 0) {
                        form.mDateButton.setSelected(true);
                        form.checkOk();
                        // This string is what register sends; the button itself shows only a
                        // relative label.
                        form.mFormattedDate = DateUtils.DATE_FORMATER.format(exerciseDate.getTime()); // For the register
                        if (diffInDays != 0)
                            form.mDateButton.setText("Hace " + diffInDays + " D." );
                        else
                            form.mDateButton.setText("Hoy");

                        Log.d("register date", form.mFormattedDate);
                    } else {
                        form.mDateButton.setSelected(false);
                        form.checkOk();
                        Toast.makeText(getActivity(), "Fecha incorrecta", Toast.LENGTH_SHORT).show();
                        form.mDateButton.setText("FECHA");
                    }
                }

            }, year, month, day);
        }
    }


}
