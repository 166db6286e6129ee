/*
 * Edits the first name, last name and email of the user object stored under the "user" preference
 * key. onCreateView fills the three fields from that stored user, attaches a validator to each and
 * collects them in mEditTextArray, which isValidChange later walks. saveChanges, bound to the save
 * view, goes ahead only when every field validates. It reloads the stored user, copies the field
 * text into it and sends an UpdateAccount request through the activity's SpiceManager. The edited
 * user is written back, and the screen popped, only in the success callback.
 */
package com.velvarel.app.profile.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.andreabaccega.formedittextvalidator.EmailValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.common.Model;
import com.velvarel.data.pojo.User;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AccountRequest;

import java.util.ArrayList;

public class AccountInfoFragment extends BaseFragment {

    @InjectView(R.id.profile_accountInfo_name) FormEditText mNameEdit;
    @InjectView(R.id.profile_accountInfo_lastName) FormEditText mLastNameEdit;
    @InjectView(R.id.profile_accountInfo_email) FormEditText mEmailEdit;

    private User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_account_info, container, false);
        Views.inject(this, rootView);

        // A user must already be stored under "user"; the setText calls below dereference the
        // result without a null check.
        mUser = SharedPreferencesUtils.getPreferenceObject(getBaseActivity(), "user", User.class);

        mNameEdit.setText(mUser.getFirstName());
        mNameEdit.addValidator(new EmptyValidator("Campo obligatorio"));
        // The list is a field initialised at construction, so it exists here even though it is
        // declared further down; the order of these adds is the order the fields are validated in.
        mEditTextArray.add(mNameEdit);
        mLastNameEdit.setText(mUser.getLastName());
        mLastNameEdit.addValidator(new EmptyValidator("Campo obligatorio"));
        mEditTextArray.add(mLastNameEdit);
        mEmailEdit.setText(mUser.getEmail());
        mEmailEdit.addValidator(new EmailValidator("Debes introducir una cuenta de email válida"));
        mEditTextArray.add(mEmailEdit);

        return rootView;
    }

    private ArrayList<FormEditText> mEditTextArray = new ArrayList<>();
    /**
     * Runs testValidity on every field instead of stopping at the first failure, so each invalid
     * field shows its own error. For example, an empty last name and a malformed email are both
     * flagged in one click. An empty list yields true.
     */
    private boolean isValidChange() {
        boolean valid = true;
        for ( FormEditText et : mEditTextArray ) {
            if ( !et.testValidity() )
                valid = false;
        }
        return valid;
    }

    @OnClick(R.id.profile_accountInfo_save)
    void saveChanges() {
        if ( isValidChange() ){
            mUser = SharedPreferencesUtils.getPreferenceObject(getBaseActivity(), "user", User.class);
            mUser.setFirstName(mNameEdit.getText().toString());
            mUser.setLastName(mLastNameEdit.getText().toString());
            mUser.setEmail(mEmailEdit.getText().toString());
            AccountRequest.UpdateAccount updateRequest = new AccountRequest.UpdateAccount(mUser);
            RequestHandler<Model.RestResponse> updateHandler =
                    new RequestHandler.Builder<Model.RestResponse>()
                            .activity(getBaseActivity())
                            .errorMessage(ErrorCode.ANY, "Se ha producido un error al intentar actualizar")
                            .request(updateRequest)
                            .listener(new RequestHandler.RestListener<Model.RestResponse>() {
                                @Override
                                public void onSuccess(Model.RestResponse data) {
                                    // Stores mUser, the object edited before the request, so the
                                    // saved user now carries the new names and email; on failure
                                    // this line never runs and the stored user keeps its old
                                    // values.
                                    SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "user", mUser);
                                    getFragmentManager().popBackStack();
                                }
                            })
                            .errorHandler(new BasicErrorHandler(getBaseActivity(), updateRequest) {
                                @Override
                                public void handleUnauthenticatedError() {
                                    setErrorMessage("No se ha podido actualizar");
                                }
                            })
                            .create();
            getBaseActivity().getSpiceManager().execute(updateRequest, updateHandler);
        }
    }
}
