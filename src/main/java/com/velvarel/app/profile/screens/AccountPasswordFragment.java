/*
 * Changes the password of the user stored under the "user" preference key. onCreateView attaches
 * validators to the current, new and confirm fields and collects them in mEditTextArray.
 * saveChanges runs them all; if they pass, it puts the current and new passwords on a freshly
 * loaded user and sends an UpdateAccount request through the activity's SpiceManager. The
 * callbacks decide what happens next: success stores the user and pops the screen, while an
 * unauthenticated failure gets a password-specific message.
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

import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.formedittextvalidator.Validator;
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

public class AccountPasswordFragment extends BaseFragment {

    @InjectView(R.id.profile_accountPass_currentPass)
    FormEditText mCurrentPass;
    @InjectView(R.id.profile_accountPass_newPass)
    FormEditText mNewPass;
    @InjectView(R.id.profile_accountPass_confirm)
    FormEditText mConfirmPass;

    private User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_account_password, container, false);
        Views.inject(this, rootView);

        // Loaded here but not read again before saveChanges replaces it with another read of the
        // same key.
        mUser = SharedPreferencesUtils.getPreferenceObject(getBaseActivity(), "user", User.class);

        mCurrentPass.addValidator(new EmptyValidator("Campo obligatorio"));
        mEditTextArray.add(mCurrentPass);

        // Rejects fewer than six characters: "abc12" (5) fails and "abc123" (6) passes. Only the
        // count is checked, with no rule on which characters are used.
        mNewPass.addValidator(new Validator("La contraseña debe tener al menos 6 caracteres") {
            @Override
            public boolean isValid(EditText editText) {
                return (editText.getText().length() >= 6);
            }
        });
        mEditTextArray.add(mNewPass);

        // The confirm field gets the same six-character rule as the new password, plus the match
        // rule added below.
        mConfirmPass.addValidator(new Validator("La contraseña debe tener al menos 6 caracteres") {
            @Override
            public boolean isValid(EditText editText) {
                return (editText.getText().length() >= 6);
            }
        });
        // Passes only when both texts are non-null and equal as strings, compared
        // case-sensitively, so "secret1" against "Secret1" fails. It reads mNewPass at validation
        // time, so it compares against whatever the new field holds at that moment.
        mConfirmPass.addValidator(new Validator(getString(R.string.register_enter_passwordAgain)) {
            @Override
            public boolean isValid(EditText editText) {
                if (mNewPass.getText() != null) {
                    String pass = mNewPass.getText().toString();
                    if (editText.getText() != null)
                        if (pass.equals(editText.getText().toString()))
                            return true;
                }
                return false;
            }
        });
        mEditTextArray.add(mConfirmPass);

        return rootView;
    }

    private ArrayList<FormEditText> mEditTextArray = new ArrayList<>();

    /**
     * Validates every field even after a failure so all errors show at once; only an all-pass run
     * allows the save.
     */
    private boolean isValidChange() {
        boolean valid = true;
        for (FormEditText et : mEditTextArray) {
            if (!et.testValidity())
                valid = false;
        }
        return valid;
    }

    @OnClick(R.id.profile_accountPass_save)
    void saveChanges() {
        if (isValidChange()) {
            mUser = SharedPreferencesUtils.getPreferenceObject(getBaseActivity(), "user", User.class);
            // The current password is sent along with the new one and the server's answer decides
            // success; locally it is only required to be non-empty.
            mUser.setOldPassword(mCurrentPass.getText().toString());
            mUser.setPassword(mNewPass.getText().toString());
            AccountRequest.UpdateAccount updateRequest = new AccountRequest.UpdateAccount(mUser);
            RequestHandler<Model.RestResponse> updateHandler =
                    new RequestHandler.Builder<Model.RestResponse>()
                            .activity(getBaseActivity())
                            .errorMessage(ErrorCode.ANY, "Se ha producido un error al intentar cambiar de contraseña")
                            .request(updateRequest)
                            .listener(new RequestHandler.RestListener<Model.RestResponse>() {
                                @Override
                                public void onSuccess(Model.RestResponse data) {
                                    // Written back only on success, and without the passwords. A
                                    // failed request leaves the stored user untouched.
                                    mUser.setOldPassword(null);
                                    mUser.setPassword(null);
                                    SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "user", mUser);
                                    getFragmentManager().popBackStack();
                                }
                            })
                            .errorHandler(new BasicErrorHandler(getBaseActivity(), updateRequest) {
                                @Override
                                public void handleUnauthenticatedError() {
                                    setErrorMessage("No se ha podido cambiar de contraseña");
                                }
                            })
                            .create();
            // Execution is asynchronous: this method returns at once, and the listener or error
            // handler runs when the request finishes.
            getBaseActivity().getSpiceManager().execute(updateRequest, updateHandler);
        }
    }
}
