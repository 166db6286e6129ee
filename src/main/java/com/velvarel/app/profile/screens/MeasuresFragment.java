/*
 * Edits the user's weight, height and resting heart rate on a form bound with ButterKnife, then
 * sends the updated profile to the server. onCreateView reads the profile stored in shared
 * preferences under "profile", fills the three fields and attaches their validators. The save
 * click checks every field through isValidChange, copies the values into a freshly read profile
 * and runs an update request through the activity's spice manager. Only after the server answers
 * successfully is the changed profile written back to preferences and the fragment popped off the
 * back stack, so a failed request leaves the stored data as it was.
 */
package com.velvarel.app.profile.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.andreabaccega.formedittextvalidator.NumericValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.common.Model;
import com.velvarel.data.entities.wizard.MeasuresData;
import com.velvarel.data.entities.wizard.UserProfile;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.ProfileRequest;

import java.util.ArrayList;

import org.apache.commons.lang3.math.NumberUtils;

public class MeasuresFragment extends BaseFragment {

    /**
     * These three fields are injected by Views.inject in onCreateView and are null before that
     * call.
     */
    @InjectView(R.id.profile_personalData_weight) FormEditText mWeightEdit;
    @InjectView(R.id.profile_personalData_height) FormEditText mHeightEdit;
    @InjectView(R.id.profile_personalData_heartRate) FormEditText mHeartRateEdit;

    /**
     * Loaded in onCreateView to prefill the fields, replaced by a fresh read at save time, and
     * that copy is the one persisted on success.
     */
    private UserProfile mProfile;

    /**
     * Fields checked together by isValidChange, added in onCreateView in the order weight, height,
     * heart rate.
     */
    private ArrayList<FormEditText> mEditTextArray = new ArrayList<>();

    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ){
        final View rootView = inflater.inflate( R.layout.profile_personal_data_2 , container , false );
        // Injection must happen before any use of the three fields below.
        Views.inject( this , rootView );

        mProfile = SharedPreferencesUtils.getPreferenceObject( getBaseActivity() , "profile" , UserProfile.class );
        MeasuresData md = mProfile.getMeasuresData();

        mWeightEdit.setText( String.valueOf( md.getWeight() ) );
        mWeightEdit.addValidator( new Validator( "Debes introducir un número" ) {

            @Override
            public boolean isValid( EditText editText ) {
                // isNumber accepts decimal text such as "70.5", so weight may be fractional,
                // unlike height and heart rate.
                return NumberUtils.isNumber( editText.getText().toString() );
            }
        } );
        mWeightEdit.addValidator( new Validator( "El peso debe estar comprendido entre 12kg y 560kg" ) {

            @Override
            public boolean isValid( EditText editText ) {
                double weight = Double.parseDouble( editText.getText().toString() );
                // The bounds are exclusive: 12 and 560 are rejected, while 12.1 and 559.9 pass.
                return weight > 12 && weight < 560;
            }
        } );
        mEditTextArray.add( mWeightEdit );

        mHeightEdit.setText( String.valueOf( md.getHeight() ) );
        mHeightEdit.addValidator( new NumericValidator( "Debes introducir un número entero"  ) );
        mHeightEdit.addValidator( new Validator( "La altura debe estar comprendida entre 55cm y 250cm" ) {

            @Override
            public boolean isValid( EditText editText ) {
                // toInt returns 0 for text that is not an integer, and 0 fails the range check, so
                // empty input is rejected here too.
                int height = NumberUtils.toInt( editText.getText().toString() );
                // Only 56 to 249 pass; 55 and 250 themselves are rejected.
                return height > 55 && height < 250;
            }
        } );
        mEditTextArray.add( mHeightEdit );

        mHeartRateEdit.setText( String.valueOf( md.getHeartRate() ) );
        mHeartRateEdit.addValidator( new NumericValidator( "Debes introducir un número entero" ) );
        mHeartRateEdit.addValidator( new Validator( "La frecuencia cardiaca debe estar compendida entre 20ppm y 120ppm" ) {

        	@Override
        	public boolean isValid( EditText editText ) {
        		int ppm = NumberUtils.toInt( editText.getText().toString() );
        		// Only 21 to 119 pass; the bounds are exclusive as with the other fields.
        		return ppm > 20 && ppm < 120;
        	}
        } );
        mEditTextArray.add( mHeartRateEdit );

        return rootView;
    }

    private boolean isValidChange(){
    	boolean valid = true;

    	// There is no early exit, so every field is tested and shows its own state, not just the
    	// first one that fails.
    	for( FormEditText et : mEditTextArray )
    		if( !et.testValidity() )
    			valid = false;

    	return valid;
    }

    @OnClick( R.id.profile_personalData_save )
    void saveChanges(){

    	if( isValidChange() ){
	        // Re-reads the stored profile so the update starts from what is in preferences now,
	        // not from the copy loaded with the view.
	        mProfile = SharedPreferencesUtils.getPreferenceObject( getBaseActivity() , "profile" , UserProfile.class );
	        MeasuresData measuresData = mProfile.getMeasuresData();

	        // These parses run only after every validator has passed.
	        measuresData.setWeight( Double.valueOf( mWeightEdit.getText().toString() ) );
	        measuresData.setHeight( Integer.valueOf( mHeightEdit.getText().toString() ) );
	        measuresData.setHeartRate( Integer.valueOf( mHeartRateEdit.getText().toString() ) );
	        mProfile.setMeasuresData( measuresData );

	        final ProfileRequest.UpdateProfile updateRequest = new ProfileRequest.UpdateProfile( mProfile );
	        RequestHandler<Model.RestResponse> updateHandler = new RequestHandler.Builder<Model.RestResponse>()
	        		.activity( getBaseActivity() )
	        		.errorMessage( ErrorCode.ANY, "No se han podido actualizar los datos, vuelve a intentarlo" )
	        		.request( updateRequest )
	        		.listener( new RequestHandler.RestListener<Model.RestResponse>() {

	        			@Override
	        			public void onSuccess( Model.RestResponse data ){
	        				// Persisting only here means the stored profile changes only when the
	        				// server has accepted the update.
	        				SharedPreferencesUtils.setPreferenceObject( getBaseActivity(), "profile", mProfile );
	        				getFragmentManager().popBackStack();
	        			}
	        		} )
	        		.errorHandler( new BasicErrorHandler( getBaseActivity(), updateRequest ) {

	        			@Override
	        			public void handleUnauthenticatedError(){
	        				// Replaces the message shown when the request fails as
	        				// unauthenticated.
	        				setErrorMessage( "No se han podido actualizar los datos" );
	        			}
	        		} )
	        		.create();

	        // The request runs asynchronously; the listener and error handler built above handle
	        // its outcome.
	        getBaseActivity().getSpiceManager().execute( updateRequest , updateHandler );
    	}
    }
}
