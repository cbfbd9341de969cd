/*
 * Fragment that collects a nickname and a password typed twice, validates them, and passes them to
 * the OnStep1 listener. onCreateView finds the views, shows the phoneNumber argument in the
 * message view and wires the submit button. The host activity is captured in onViewCreated for the
 * error dialogs. On submit, validateInputs checks length and equality, resolveNickname fills in a
 * generated name when none was typed, and only then is the listener called, if one is set.
 */
package com.tortafen.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;

import com.tortafen.localking.store.widget.PasswordEditText;
import com.tortafen.widget.dialog.AutokingDialog;

public class UserInfoStep1Fragment extends Fragment {

    private TextView messageView = null;

    private EditText nameInput = null;

    private PasswordEditText passwordInput = null;

    private PasswordEditText confirmInput = null;

    private Button submitButton = null;

    /**
     * Set in onViewCreated and used as the context for the error dialogs, so validation needs the
     * view to exist.
     */
    BaseActivity hostActivity;

    /**
     * May stay null; a valid submit then does nothing.
     */
    private OnStep1 listener = null;

    private boolean isValidPassword(String password) {
        // Checks length only, with inclusive bounds: 5 characters fail, 6 and 20 pass, 21 fail.
        return password.length() >= 6 && password.length() <= 20;
    }

    private boolean validateInputs() {
        String pw = passwordInput.getText().toString();
        String cPw = confirmInput.getText().toString();

        // Both fields are length-checked before they are compared, so a length error is reported
        // ahead of a mismatch.
        if (!isValidPassword(pw) || !isValidPassword(cPw)) {

            AutokingDialog.instance
                    .createDialogWithButtons(hostActivity,
                            "密碼格式錯誤",
                            "密碼限6-20位元英數字，大小寫不拘且無特殊符號，請重新輸入。",
                            "", hostActivity.getString(ResourceIds4.dialog_ok), new AutokingDialog.OnDialogClick() {
                        // The dialog's buttons have no actions of their own; the method returns
                        // false right after showing it.
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                        }
                    })
                    .create()
                    .show();

            return false;
        }

        if (!pw.equals(cPw)) {

            AutokingDialog.instance
                    .createDialogWithButtons(hostActivity,
                            "密碼再次確認有誤",
                            "請檢查密碼是否一致後，重新輸入。",
                            "", hostActivity.getString(ResourceIds4.dialog_ok), new AutokingDialog.OnDialogClick() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                        }
                    })
                    .create()
                    .show();

            return false;
        }

        // Reached only after both checks passed.
        return isValidPassword(pw) && isValidPassword(cPw) && pw.equals(cPw);
    }

    private String resolveNickname() {
        if (nameInput.getText().toString().length() == 0) {
            // Math.random is in [0,1), so rand runs from 0 to 9999; for example, 0.42317 gives
            // 4231. The suffix is not zero-padded, so it can have one to four digits.
            int rand = (int)(Math.random() * 10000);
            return "樂客會員" + rand;
        } else {
            return nameInput.getText().toString();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the host is not a BaseActivity. onViewCreated
        // follows onCreateView, so this is set before the button can be tapped.
        hostActivity = (BaseActivity) getActivity();
    }

    private void onSubmitClicked(View view) {
        // 檢查輸入資料
        if (!validateInputs()) {
            return;
        }

        // Without a listener the inputs are still validated, but nothing is sent.
        if (listener != null) {

            String nickname = resolveNickname();
            String pw = passwordInput.getText().toString();
            listener.onSubmit(nickname, pw);
        }
    }

    private void bindListeners() {
        submitButton.setOnClickListener(view -> onSubmitClicked(view));
    }

    public void setMessage(String message) {
        // Before onCreateView has run, messageView is null and the call does nothing; afterwards
        // it replaces the phone number shown from the arguments.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(ResLayout.fragment_user_info_step1, container, false);

        messageView = (TextView) root.findViewById(ResId.message_text);
        nameInput = (EditText) root.findViewById(ResId.nickname_input);
        passwordInput = (PasswordEditText) root.findViewById(ResId.password_input);
        confirmInput = (PasswordEditText) root.findViewById(ResId.confirm_password_input);
        submitButton = (Button) root.findViewById(ResId.submit_button);

        Bundle args = getArguments();
        // The phone number from the arguments is shown until setMessage replaces it.
        if (args != null) {
            String mobile = args.getString("phoneNumber");
            messageView.setText(mobile);
        }

        bindListeners();

        return  root;
    }

    public void setStep1Listener(OnStep1 listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen nickname, generated if the field was left empty, and the validated
     * password.
     */
    public interface OnStep1 {
        public void onSubmit(String nickname, String password);
    }
}
