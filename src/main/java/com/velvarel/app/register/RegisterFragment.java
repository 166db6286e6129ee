/*
 * Registration form for one chosen partner: it shows the partner's image, validates the user's
 * details, registers the account and then logs the new user in. The partner arrives as JSON in the
 * fragment arguments and is parsed in onCreateView, which must happen before onActivityCreated
 * loads its image or seeTermsOfUse reads its id. createUser checks the validators, the terms
 * checkbox and the password match, then sends a register request. On success it sends a login
 * request with the same email and password. A successful login stores the user, partner id and
 * cookies and opens the home screen, while a failed login opens the login screen.
 */
package com.velvarel.app.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.andreabaccega.formedittextvalidator.EmailValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.login.LoginActivity;
import com.velvarel.app.moreinfo.TermsOfUseFragment;
import com.velvarel.app.shared.imageloader.ImageConfiguration;
import com.velvarel.app.wizard.WizardConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.entities.RegisterUserEntity;
import com.velvarel.data.pojo.ClientInfo;
import com.velvarel.data.pojo.Partner;
import com.velvarel.data.pojo.User;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AccountRequest;
import com.velvarel.rest.request.RegisterRequest;
import com.velvarel.rest.util.RestUtils;

import java.util.ArrayList;

public class RegisterFragment extends BaseFragment {

    @InjectView(R.id.register_fragment_imageViewPartner)
    ImageView mParnerImageView;
    @InjectView(R.id.register_fragment_editTextName)
    FormEditText mNameEditText;
    @InjectView(R.id.register_fragment_editTextLastName)
    FormEditText mLastNameEditText;
    @InjectView(R.id.register_fragment_editTextMail)
    FormEditText mMailEditText;
    @InjectView(R.id.register_fragment_editTextPassword)
    FormEditText mPasswordEditText;
    @InjectView(R.id.register_fragment_editTextPasswordAgain)
    FormEditText mPasswordAgainEditText;
    @InjectView(R.id.register_fragment_editTextPromotionalCode)
    FormEditText mPromotionalCodeEditText;
    @InjectView(R.id.register_fragment_checkBoxTermsOfUse)
    CheckBox mTermsOfUseCheckbox;
    /**
     * Parsed from the arguments in onCreateView; null until then.
     */
    private Partner mPartner;
    /**
     * Fields checked by editTextsAreValid; the promotional code is left out, so it is optional and
     * never blocks submission.
     */
    private ArrayList<FormEditText> mEditTextArray;

    /**
     * The partner travels as Gson JSON in the arguments, so a recreated fragment still has it.
     */
    public static Fragment newInstance(Partner partner) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle arguments = new Bundle();
        arguments.putString("partner", new Gson().toJson(partner));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.register_fragment, container, false);
        Views.inject(this, rootView);
        // Reads back the JSON that newInstance stored under the same "partner" key; a fragment
        // created without those arguments fails here.
        mPartner = getGson().fromJson(getArguments().getString("partner"), Partner.class);

        // Insertion order is the order in which editTextsAreValid runs the checks.
        mEditTextArray = new ArrayList<FormEditText>();
        mEditTextArray.add(mNameEditText);
        mEditTextArray.add(mLastNameEditText);
        mEditTextArray.add(mMailEditText);
        mEditTextArray.add(mPasswordEditText);
        mEditTextArray.add(mPasswordAgainEditText);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Validators are attached here, once the views exist; each message is the text reported
        // when that field fails testValidity.
        mNameEditText.addValidator(new EmptyValidator(getString(R.string.register_enter_name)));
        mLastNameEditText.addValidator(new EmptyValidator(getString(R.string.register_enter_lastName)));
        mMailEditText.addValidator(new EmailValidator(getString(R.string.register_enter_mail)));
        // Minimum length is 6, so "abcde" fails and "abcdef" passes; a null text also fails.
        mPasswordEditText.addValidator(new Validator("La contraseña debe tener al menos 6 caracteres") {
            @Override
            public boolean isValid(EditText editText) {
                return (editText.getText() != null && editText.getText().length() >= 6);
            }
        });
        mPasswordAgainEditText.addValidator(new Validator("La contraseña debe tener al menos 6 caracteres") {
            @Override
            public boolean isValid(EditText editText) {
                return (editText.getText() != null && editText.getText().length() >= 6);
            }
        });
        // Second rule on the repeat field: it must equal the password text exactly, with no
        // trimming, so "secret1" against "secret1 " fails; if either text is null the check fails.
        mPasswordAgainEditText
                .addValidator(new Validator(getString(R.string.register_enter_passwordAgain)) {
                    @Override
                    public boolean isValid(EditText editText) {
                        if (mPasswordEditText.getText() != null) {
                            String pass = mPasswordEditText.getText().toString();
                            if (editText.getText() != null) {
                                return pass.equals(editText.getText().toString());
                            }
                        }
                        return false;
                    }
                });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mPartner is already set here because onCreateView runs before onActivityCreated; the
        // image is requested at the screen's width.
        String url = ImageUtils.getImageWithWidth(mPartner.getResourceMain(), ImageUtils.getScreenWidth(getActivity()));
        ImageLoader.getInstance().displayImage(url, mParnerImageView,
                ImageConfiguration.getDefaultDisplayOptions());
    }

    @OnClick(R.id.register_fragment_buttonSeeTermsOfUse)
    public void seeTermsOfUse() {
        // Passes only the partner id, under the terms fragment's own argument key, and stacks the
        // terms screen so that Back returns to the form.
        Bundle arguments = new Bundle();
        arguments.putString(TermsOfUseFragment.ARG_PARTNER_ID, mPartner.getId());
        Fragment fragment = new TermsOfUseFragment();
        fragment.setArguments(arguments);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left,R.anim.slide_out_right)
                .replace(R.id.w_fragment_container, fragment)
                .addToBackStack(null).commit();
    }

    @OnClick(R.id.register_fragment_buttonCreate)
    public void createUser() {
        // Nothing is sent unless all five validated fields pass and the terms box is checked.
        if(editTextsAreValid()){
            if (!mTermsOfUseCheckbox.isChecked()) {
                Toast.makeText(getBaseActivity(), "Debes aceptar las condiciones de uso",
                        Toast.LENGTH_SHORT).show();
            } else {
                String name = mNameEditText.getText().toString();
                String lastName = mLastNameEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();
                String passwordAgain = mPasswordAgainEditText.getText().toString();
                // Only the email is trimmed here; the names and passwords are sent as typed.
                String email = mMailEditText.getText().toString().trim();
                String promotionalcode = mPromotionalCodeEditText.getText().toString();

                // Repeats the match that the repeat-field validator already checks; a mismatch
                // shows a toast instead of sending.
                if (password.equals(passwordAgain)) {
                    User user = new User();
                    user.setFirstName(name);
                    user.setLastName(lastName);
                    user.setEmail(email);
                    user.setPassword(password);
                    user.setPartnerId(mPartner.getId());
                    // The promotional code is trimmed and always set, so an untouched field is
                    // sent as an empty string.
                    if (promotionalcode != null) {
                        user.setPromotionalCode(promotionalcode.trim());
                    }

                    RegisterUserEntity registerUserEntity = new RegisterUserEntity();
                    // Client info is the app's versionCode string and "VELVAREL"; the login below
                    // sends the same pair.
                    registerUserEntity
                            .setClientInfo(new ClientInfo(getString(R.string.versionCode), "VELVAREL"));
                    registerUserEntity.setUser(user);


                    final RegisterRequest.Create request =
                            new RegisterRequest.Create(registerUserEntity);
                    // Replies with ErrorCode 412 or 409 get their own messages, and a success
                    // message is set on the handler as well.
                    RequestHandler<User.RestResponse> handler =
                            new RequestHandler.Builder<User.RestResponse>().activity(getBaseActivity())
                                    .request(request)
                                    .errorMessage(ErrorCode.WRONG_PROMO_CODE_412,
                                            "El código promocional no válido")
                                    .errorMessage(ErrorCode.CONFLICTING_409,
                                            "Éste email ya se está utilizando")
                                    .successMessage("Tu registro se ha completado con éxito.\n" +
                                            "¡Ya puedes empezar a disfrutar de velvarel!")
                                    .listener(new RequestHandler.RestListener<User.RestResponse>() {
                                        @Override
                                        public void onSuccess(User.RestResponse data) {
                                            // Stores the partner id that the server returned for
                                            // the new account and sets the wizard state to
                                            // STATE_NOT_DONE.
                                            final String partnerId = data.getPayLoad().getPartnerId();
                                            SharedPreferencesUtils
                                                    .setPreferenceString(getBaseActivity(),
                                                            "userPartnerId", partnerId);
                                            SharedPreferencesUtils
                                                    .setPreferenceInt(getBaseActivity(),
                                                            "did_complete_wizard", WizardConstants.STATE_NOT_DONE);
                                            // The credentials are read again from the fields with
                                            // the same trimming as above, so the login uses the
                                            // values just registered as long as the fields have
                                            // not changed in the meantime.
                                            String email = mMailEditText.getText().toString().trim();
                                            String password = mPasswordEditText.getText().toString();
                                            final AccountRequest.Login request =
                                                    new AccountRequest.Login(email, password,
                                                            getString(R.string.versionCode),
                                                            "VELVAREL");
                                            RequestHandler<User.RestResponse> handler =
                                                    new RequestHandler.Builder<User.RestResponse>()
                                                            .activity(getBaseActivity()).request(request)
                                                            .listener(new RequestHandler.RestListener<User.RestResponse>() {
                                                                @Override
                                                                public void onSuccess(
                                                                        User.RestResponse data) {
                                                                    // After login the full user object is saved, the
                                                                    // partner id preference is overwritten with the
                                                                    // login's value, and the cookie store is saved
                                                                    // before the screen changes to home.
                                                                    User user = data.getPayLoad();
                                                                    SharedPreferencesUtils
                                                                            .setPreferenceObject(
                                                                                    getBaseActivity(),
                                                                                    "user",
                                                                                    user);
                                                                    final String partnerId = user.getPartnerId();
                                                                    SharedPreferencesUtils
                                                                            .setPreferenceString(
                                                                                    getBaseActivity(),
                                                                                    "userPartnerId",
                                                                                    partnerId);
                                                                    RestUtils.saveCookieStore(
                                                                            getBaseActivity());
                                                                    goHome();
                                                                }
                                                            })
                                                            .errorHandler(new BasicErrorHandler(
                                                                    getBaseActivity(),
                                                                    request) {
                                                                // Any login error leaves the registered account in
                                                                // place and sends the user to the login screen;
                                                                // CLEAR_TOP closes activities above an existing
                                                                // login screen in the task, and this activity is
                                                                // finished.
                                                                @Override
                                                                public void onError(
                                                                        ErrorCode errorCode) {
                                                                    Intent intent =
                                                                            new Intent(
                                                                                    getBaseActivity(),
                                                                                    LoginActivity.class);
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(intent);
                                                                    getBaseActivity().finish();
                                                                }
                                                            }).create();
                                            getBaseActivity().getSpiceManager()
                                                    .execute(request, handler);
                                        }
                                    }).create();


                    // Unlike the partner fetch, this request and the login request are run without
                    // a cache key or duration.
                    getBaseActivity().getSpiceManager().execute(request, handler);
                } else {
                    Toast.makeText(getBaseActivity(), R.string.register_error_passwordMismatch,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void goHome() {
        // Copies the current intent, keeping its action, data, extras and flags, and changes only
        // the target class to HomeActivity.
        Intent intent = new Intent(getBaseActivity().getIntent());
        intent.setClass(getBaseActivity(), HomeActivity.class);
        startActivity(intent);
        getBaseActivity().finish();
    }

    private boolean editTextsAreValid(){
        boolean isValid = true;
        // There is no early exit: testValidity runs on every field, so an empty name and a bad
        // email both show their errors in one pass.
        for(FormEditText editText : mEditTextArray){
            if(!editText.testValidity()){
                isValid = false;
            }
        }
        return isValid;
    }
}
